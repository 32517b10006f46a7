/*
 * Holds the account and profile data of one user and can be copied in two ways: Java
 * serialization, keyed by serialVersionUID, and Android's Parcelable, through writeToParcel, the
 * Parcel constructor and CREATOR. updateProfileData refreshes the profile half from a ProfileREST,
 * while the setters fill the account half. The Parcel writer and reader must list the same fields
 * in the same order, or every field after the first mismatch is read from the wrong slot.
 */
package com.jalrario.ultimatefanandroid.core.Domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalrario.ultimatefanandroid.core.API.Model.ProfileREST;
import com.jalrario.ultimatefanandroid.core.Domain.id.TeamId;
import com.jalrario.ultimatefanandroid.core.Domain.id.UserId;
import com.jalrario.ultimatefanandroid.interfaces.BasicUserModel;

import java.io.Serializable;

import org.joda.time.DateTime;

/**
 * The signed-in user. It is built by UserDeserializer from the login answer, refreshed from the
 * user's profile, and saved to local storage with Java serialization by UserSerialization, so
 * every field must stay Serializable.
 */
public class User implements BasicUserModel, Serializable {

    /**
     * Stored users are read back by matching this value, so changing it makes objects saved under
     * the old value fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private UserId userId;
    private String email;
    private String username;
    private String firstName;
    private String lastName;
    private String country;
    private String displayName;
    private String displayPicture;
    private String facebookId;
    /**
     * Set from the profile or through setTempPass and carried in the Parcel as one byte.
     */
    private boolean tempPass;
    private DateTime diamondClubValidUntil;
    private TeamId favoriteTeam;
    private TeamId favoriteNation;
    // Known only from the profile, so both stay at their defaults until updateProfileData.
    private boolean verified;
    private String lastWeekBadgeUrl;

    public User() {
    }

    /**
     * Copies the profile fields the user shares with its profile. Account fields (email, username,
     * first and last name) and the id are not part of the profile and are kept.
     */
    public void updateProfileData(ProfileREST profile) {
        // Every value is copied as the profile returns it, so a null in the profile replaces a
        // value the user already held rather than keeping it.
        this.displayName = profile.getDisplayName();
        this.displayPicture = profile.getDisplayPicture();
        this.country = profile.getCountry();
        this.facebookId = profile.getFacebookId();
        this.tempPass = profile.isTempPass();
        this.favoriteTeam = profile.getFavoriteTeamId();
        this.favoriteNation = profile.getFavoriteNationId();
        this.diamondClubValidUntil = profile.getDiamondClubValidUntil();
        // verified and lastWeekBadgeUrl get their values only here or from a Parcel, because no
        // setter is shown for them.
        this.verified = profile.isVerified();
        this.lastWeekBadgeUrl = profile.getLastWeekBadgeUrl();
    }

    @Override
    public UserId getUserId() {
        return userId;
    }

    public void setUserId(UserId userId) {
        this.userId = userId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String getDisplayPicture() {
        return displayPicture;
    }

    public void setDisplayPicture(String displayPicture) {
        this.displayPicture = displayPicture;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setTempPass(boolean tempPass) {
        this.tempPass = tempPass;
    }

    @Override
    public DateTime getDiamondClubValidUntil() {
        return diamondClubValidUntil;
    }

    public void setDiamondClubValidUntil(DateTime diamondClubValidUntil) {
        this.diamondClubValidUntil = diamondClubValidUntil;
    }

    @Override
    public TeamId getFavoriteTeamId() {
        return favoriteTeam;
    }

    public void setFavoriteTeam(TeamId favoriteTeam) {
        this.favoriteTeam = favoriteTeam;
    }

    @Override
    public TeamId getFavNationId() {
        return favoriteNation;
    }

    public void setFavoriteNation(TeamId favoriteNation) {
        this.favoriteNation = favoriteNation;
    }

    @Override
    public boolean isVerified() {
        return verified;
    }

    @Override
    public String getLastWeekBadgeUrl() {
        return lastWeekBadgeUrl;
    }

    // MARK: Parcelable methods

    @Override
    public int describeContents() {
        // Zero tells Android that the Parcel holds no file descriptors.
        return 0;
    }

    /**
     * Write order must match the Parcel constructor field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeSerializable accepts only Serializable values, so UserId, DateTime and TeamId must
        // stay Serializable for these writes to compile and work.
        dest.writeSerializable(this.userId);
        dest.writeString(this.email);
        dest.writeString(this.username);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.country);
        dest.writeString(this.displayName);
        dest.writeString(this.displayPicture);
        dest.writeString(this.facebookId);
        // A Parcel has no boolean slot here, so each flag goes out as one byte, 1 for true and 0
        // for false.
        dest.writeByte(this.tempPass ? (byte) 1 : (byte) 0);
        dest.writeSerializable(this.diamondClubValidUntil);
        dest.writeSerializable(this.favoriteTeam);
        dest.writeSerializable(this.favoriteNation);
        dest.writeByte(this.verified ? (byte) 1 : (byte) 0);
        dest.writeString(this.lastWeekBadgeUrl);
    }

    /**
     * CREATOR calls this constructor to rebuild a user. It reads the fields back in exactly the
     * order writeToParcel wrote them.
     */
    protected User(Parcel in) {
        this.userId = (UserId) in.readSerializable();
        this.email = in.readString();
        this.username = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.country = in.readString();
        this.displayName = in.readString();
        this.displayPicture = in.readString();
        this.facebookId = in.readString();
        // Any non-zero byte reads as true, so the 1 written for true comes back as true.
        this.tempPass = in.readByte() != 0;
        this.diamondClubValidUntil = (DateTime) in.readSerializable();
        this.favoriteTeam = (TeamId) in.readSerializable();
        this.favoriteNation = (TeamId) in.readSerializable();
        this.verified = in.readByte() != 0;
        this.lastWeekBadgeUrl = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild users from a Parcel. newArray returns
     * an array whose slots are all null.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
