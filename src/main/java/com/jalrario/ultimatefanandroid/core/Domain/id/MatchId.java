/*
 * Wraps a match id string that compares by value and can be written into an Android Parcel. equals
 * compares the wrapped strings. writeToParcel and the private Parcel constructor carry the id as a
 * single string entry.
 */
package com.jalrario.ultimatefanandroid.core.Domain.id;

import android.os.Parcel;
import android.os.Parcelable;

public class MatchId implements Parcelable {

    private String mMatchId;

    public MatchId(String matchId) {
        mMatchId = matchId;
    }

    public String getMatchId() {
        return mMatchId;
    }


    @Override
    public String toString() {
        return mMatchId;
    }


    @Override
    public boolean equals(Object object) {
        // The wrapped string is dereferenced here, so this instance must hold a non-null id; a
        // null or non-MatchId argument returns false.
        if (object != null && object instanceof MatchId) {
            return mMatchId.equals(((MatchId) object).mMatchId);
        }

        return false;
    }



    // MARK: Parcelable methods

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Only the string is written, and the private constructor reads it back with readString,
        // so both sides must keep the same single entry of the same type.
        parcel.writeString(mMatchId);
    }

    public static final Parcelable.Creator<MatchId> CREATOR = new Parcelable.Creator<MatchId>() {
        @Override
        public MatchId createFromParcel(Parcel in) {
            return new MatchId(in);
        }

        @Override
        public MatchId[] newArray(int size) {
            return new MatchId[size];
        }
    };

    private MatchId(Parcel parcel) {
        mMatchId = parcel.readString();
    }
}
