/*
 * Carries a friend-search result list and a success flag, filled by Gson and passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must stay in step:
 * the list goes first as typed ReferredUser entries, then the flag through writeValue, which keeps
 * a null Boolean distinct from false.
 */
package com.jalrario.ultimatefanandroid.core.API.Model.referFriends;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReferFriendSearchResponse implements Parcelable {
    @SerializedName("result")
    @Expose
    private List<ReferredUser> result = null;

    @SerializedName("success")
    @Expose
    private Boolean success;

    public ReferFriendSearchResponse() {
    }

    public List<ReferredUser> getResult() {
        return result;
    }

    public void setResult(List<ReferredUser> result) {
        this.result = result;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.result);
        dest.writeValue(this.success);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected ReferFriendSearchResponse(Parcel in) {
        // Reads back in write order; createTypedArrayList rebuilds each entry through
        // ReferredUser.CREATOR.
        this.result = in.createTypedArrayList(ReferredUser.CREATOR);
        this.success = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * The platform finds this field by name when unparcelling, so it must stay public, static,
     * final and named CREATOR.
     */
    public static final Creator<ReferFriendSearchResponse> CREATOR = new Creator<ReferFriendSearchResponse>() {
        @Override
        public ReferFriendSearchResponse createFromParcel(Parcel source) {
            return new ReferFriendSearchResponse(source);
        }

        @Override
        public ReferFriendSearchResponse[] newArray(int size) {
            return new ReferFriendSearchResponse[size];
        }
    };
}
