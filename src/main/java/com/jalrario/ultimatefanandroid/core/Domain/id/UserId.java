/*
 * Wraps a numeric user id that can be stored as Serializable or passed as Parcelable. Instances
 * compare by their Long value and print as that number. The id crosses a Parcel as one typed
 * value.
 */
package com.jalrario.ultimatefanandroid.core.Domain.id;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserId implements Serializable, Parcelable {

    private Long mUserId;

    public UserId(Long userId) {
        mUserId = userId;
    }

    public Long getUserId() {
        return mUserId;
    }

    @Override
    public String toString() {
        // String.valueOf on the Long gives "42" for 42 and "null" for a null id, without throwing.
        return String.valueOf(mUserId);
    }

    @Override
    public boolean equals(Object object) {
        if (object != null && object instanceof UserId) {
            // Calls equals on this instance's Long, so this side needs a non-null id; anything
            // that is not a UserId returns false.
            return mUserId.equals(((UserId) object).getUserId());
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
        // writeValue tags the type ahead of the value, so a null id is kept; the protected
        // constructor reads it back with readValue using the Long class loader.
        dest.writeValue(mUserId);
    }

    public static final Parcelable.Creator<UserId> CREATOR = new Parcelable.Creator<UserId>() {
        @Override
        public UserId createFromParcel(Parcel in) {
            return new UserId(in);
        }

        @Override
        public UserId[] newArray(int size) {
            return new UserId[size];
        }
    };

    protected UserId(Parcel in) {
        mUserId = (Long) in.readValue(Long.class.getClassLoader());
    }
}
