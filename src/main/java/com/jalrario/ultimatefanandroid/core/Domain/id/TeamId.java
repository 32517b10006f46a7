/*
 * Wraps a numeric team id that can be stored as Java Serializable or passed as an Android
 * Parcelable. equals compares the Long values, and toString prints the number. writeToParcel and
 * the protected Parcel constructor move the id as one typed value.
 */
package com.jalrario.ultimatefanandroid.core.Domain.id;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TeamId implements Serializable, Parcelable {

    private Long mTeamId;

    public TeamId(Long teamId) {
        mTeamId = teamId;
    }

    public Long getTeamId() {
        return mTeamId;
    }


    @Override
    public String toString() {
        // String concatenation turns 42 into "42" and a null id into "null" rather than throwing.
        return "" + mTeamId;
    }

    @Override
    public boolean equals(Object object) {
        if (object != null && object instanceof TeamId) {
            // Calls equals on this instance's Long, so this side needs a non-null id; the other
            // side's id may be null and simply compares unequal.
            return mTeamId.equals(((TeamId) object).getTeamId());
        }

        return false;
    }

    // MARK: Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before the value, so a null id survives the trip; the
        // Parcel constructor must read it back with readValue and cast to Long.
        dest.writeValue(mTeamId);
    }

    public static final Parcelable.Creator<TeamId> CREATOR = new Parcelable.Creator<TeamId>() {
        @Override
        public TeamId createFromParcel(Parcel in) {
            return new TeamId(in);
        }

        @Override
        public TeamId[] newArray(int size) {
            return new TeamId[size];
        }
    };

    protected TeamId(Parcel in) {
        mTeamId = (Long) in.readValue(Long.class.getClassLoader());
    }
}
