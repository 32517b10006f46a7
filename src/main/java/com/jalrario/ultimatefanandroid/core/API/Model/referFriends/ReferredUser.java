/*
 * Describes one user returned by the refer-friends responses, parsed by Gson and sent between
 * Android components as a Parcelable. Most fields pass through unchanged, but the Diamond Club
 * expiry is stored as a raw Long from JSON and converted to and from a Joda-Time DateTime in its
 * accessors. writeToParcel and the Parcel constructor must list the thirteen fields in the same
 * order with matching calls; strings, boxed values and the Serializable id types each use a
 * different Parcel method.
 */
package com.jalrario.ultimatefanandroid.core.API.Model.referFriends;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalrario.ultimatefanandroid.core.Domain.id.TeamId;
import com.jalrario.ultimatefanandroid.core.Domain.id.UserId;

import org.joda.time.DateTime;

public class ReferredUser implements Parcelable {
    @SerializedName("username")
    @Expose
    private String username;

    @SerializedName("user_id")
    @Expose
    private UserId userId;

    /**
     * Kept as a Long so Gson reads the JSON number directly; the getter and setter treat it as
     * milliseconds since the epoch.
     */
    @SerializedName("diamond_club_valid_until")
    @Expose
    private Long diamondClubValidUntil;

    /**
     * These two keys are camelCase in the JSON, unlike the snake_case keys around them, so
     * renaming the fields must keep these SerializedName values.
     */
    @SerializedName("displayPicture")
    @Expose
    private String displayPicture;

    @SerializedName("displayName")
    @Expose
    private String displayName;

    @SerializedName("temp_pass")
    @Expose
    private Boolean tempPass;

    @SerializedName("facebook_id")
    @Expose
    private String facebookId;

    @SerializedName("country")
    @Expose
    private String country;

    @SerializedName("favorite_team")
    @Expose
    private TeamId favoriteTeam;

    @SerializedName("favorite_nation")
    @Expose
    private TeamId favoriteNation;

    @SerializedName("verified")
    @Expose
    private Boolean verified;

    @SerializedName("is_following")
    @Expose
    private Boolean isFollowing;

    @SerializedName("is_follower")
    @Expose
    private Boolean isFollower;


    public ReferredUser() {
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Joda's DateTime treats a null Object as the current instant, so an absent expiry comes back
     * as now rather than null; a stored 0 gives the start of the epoch in the default zone.
     */
    public DateTime getDiamondClubValidUntil() {
        return new DateTime(diamondClubValidUntil);
    }

    /**
     * Stores only the instant, so the argument's time zone is not kept; a null argument throws
     * NullPointerException.
     */
    public void setDiamondClubValidUntil(DateTime dateTime) {
        this.diamondClubValidUntil = dateTime.getMillis();
    }

    public String getDisplayPicture() {
        return displayPicture;
    }

    public void setDisplayPicture(String displayPicture) {
        this.displayPicture = displayPicture;
    }

    public Boolean getTempPass() {
        return tempPass;
    }

    public void setTempPass(Boolean tempPass) {
        this.tempPass = tempPass;
    }

    public UserId getUserId() {
        return userId;
    }

    public void setUserId(UserId userId) {
        this.userId = userId;
    }

    public TeamId getFavoriteTeam() {
        return favoriteTeam;
    }

    public void setFavoriteTeam(TeamId favoriteTeam) {
        this.favoriteTeam = favoriteTeam;
    }

    public TeamId getFavoriteNation() {
        return favoriteNation;
    }

    public void setFavoriteNation(TeamId favoriteNation) {
        this.favoriteNation = favoriteNation;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public Boolean getVerified() {
        return verified;
    }

    public void setVerified(Boolean verified) {
        this.verified = verified;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Accessor names drop the is prefix of the field, while the JSON keys stay is_following and
     * is_follower.
     */
    public Boolean getFollowing() {
        return isFollowing;
    }

    public void setFollowing(Boolean following) {
        isFollowing = following;
    }

    public Boolean getFollower() {
        return isFollower;
    }

    public void setFollower(Boolean follower) {
        isFollower = follower;
    }
    /**
     * Reads fields in the exact order writeToParcel writes them, which differs from declaration
     * order: userId comes after the three flags, not after username.
     */
    protected ReferredUser(Parcel in) {
        this.username = in.readString();
        // readValue with the Long class loader returns a boxed Long or null, matching writeValue,
        // so a missing expiry survives the round trip.
        this.diamondClubValidUntil = (Long) in.readValue(Long.class.getClassLoader());
        this.displayPicture = in.readString();
        this.tempPass = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isFollowing = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isFollower = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // The id types go through Java serialization, which requires UserId and TeamId to be
        // Serializable; the cast fails if the Parcel holds another type at this position.
        this.userId = (UserId) in.readSerializable();
        this.favoriteTeam = (TeamId) in.readSerializable();
        this.favoriteNation = (TeamId) in.readSerializable();
        this.facebookId = in.readString();
        this.country = in.readString();
        this.verified = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.displayName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns it, so absent strings round-trip as
        // null.
        dest.writeString(this.username);
        dest.writeValue(this.diamondClubValidUntil);
        dest.writeString(this.displayPicture);
        dest.writeValue(this.tempPass);
        dest.writeValue(this.isFollowing);
        dest.writeValue(this.isFollower);
        dest.writeSerializable(this.userId);
        dest.writeSerializable(this.favoriteTeam);
        dest.writeSerializable(this.favoriteNation);
        dest.writeString(this.facebookId);
        dest.writeString(this.country);
        dest.writeValue(this.verified);
        dest.writeString(this.displayName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by the platform and by the response classes' createTypedArrayList calls to rebuild
     * instances from a Parcel.
     */
    public static final Creator<ReferredUser> CREATOR = new Creator<ReferredUser>() {
        @Override
        public ReferredUser createFromParcel(Parcel source) {
            return new ReferredUser(source);
        }

        @Override
        public ReferredUser[] newArray(int size) {
            return new ReferredUser[size];
        }
    };
}
