/*
 * Holds the facebook_friends and verified arrays of referable users plus a success flag, as Gson
 * parses them from a response, and flattens them into a Parcel for passing between Android
 * components. The Parcel constructor must read the fields in exactly the order writeToParcel
 * writes them, because a Parcel holds no field names. Both lists carry ReferredUser elements
 * written through that class's own Parcelable code.
 */
package com.jalrario.ultimatefanandroid.core.API.Model.referFriends;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReferFriendsResponse implements Parcelable {

    @SerializedName("facebook_friends")
    @Expose
    private List<ReferredUser> facebookFriends = null;

    @SerializedName("verified")
    @Expose
    private List<ReferredUser> verified = null;

    @SerializedName("success")
    @Expose
    private Boolean success;

    public ReferFriendsResponse() {
    }

    public List<ReferredUser> getFacebookFriends() {
        return facebookFriends;
    }

    public void setFacebookFriends(List<ReferredUser> facebookFriends) {
        this.facebookFriends = facebookFriends;
    }

    public List<ReferredUser> getVerified() {
        return verified;
    }

    public void setVerified(List<ReferredUser> verified) {
        this.verified = verified;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both lists have the same element type, so changing their order here without doing the
        // same in the constructor would silently swap them instead of failing.
        dest.writeTypedList(this.facebookFriends);
        dest.writeTypedList(this.verified);
        dest.writeValue(this.success);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected ReferFriendsResponse(Parcel in) {
        // Mirrors writeToParcel: facebook friends, then verified users, then the success flag read
        // back as a boxed value or null.
        this.facebookFriends = in.createTypedArrayList(ReferredUser.CREATOR);
        this.verified = in.createTypedArrayList(ReferredUser.CREATOR);
        this.success = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Used by the platform and by createTypedArrayList callers to rebuild single instances and
     * arrays of this type.
     */
    public static final Creator<ReferFriendsResponse> CREATOR = new Creator<ReferFriendsResponse>() {
        @Override
        public ReferFriendsResponse createFromParcel(Parcel source) {
            return new ReferFriendsResponse(source);
        }

        @Override
        public ReferFriendsResponse[] newArray(int size) {
            return new ReferFriendsResponse[size];
        }
    };
}
