/*
 * Adapts a chat message or a referred user into the BasicUserModel shape and carries it across
 * Android Parcels. The two source constructors copy fields from their input. The Parcel
 * constructor and writeToParcel must read and write the same fields in the same order, and CREATOR
 * rebuilds instances through that constructor. The getters mostly return the stored fields
 * directly.
 */
package com.jalrario.ultimatefanandroid.core.ViewModels;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.jalrario.ultimatefanandroid.core.API.Model.referFriends.ReferredUser;
import com.jalrario.ultimatefanandroid.core.Domain.chat.TextChatMessage;
import com.jalrario.ultimatefanandroid.core.Domain.id.TeamId;
import com.jalrario.ultimatefanandroid.core.Domain.id.UserId;
import com.jalrario.ultimatefanandroid.interfaces.BasicUserModel;

import org.joda.time.DateTime;

public class BasicUserModelImpl implements BasicUserModel {
    private UserId userId;
    private String userName;
    private String country;
    private String displayPicture;
    private TeamId favoriteTeamId;
    private TeamId favNation;
    private boolean verified;
    private DateTime diamondClubValidUntil;

    /**
     * A chat message supplies only the id, name and avatar. Country and favourite team are set to
     * null, favNation keeps its default null, and verified is false.
     */
    public BasicUserModelImpl(final TextChatMessage message) {
        this.userId = message.getUserId();
        this.userName = message.getmUsername();
        this.country = null;
        this.displayPicture = message.getAvatarURL();
        this.favoriteTeamId = null;
        this.verified = false;
    }

    /**
     * Copies every profile field from the referred user, including favourite nation and the
     * diamond club expiry.
     */
    public BasicUserModelImpl(final ReferredUser referredUser) {
        this.userId =  referredUser.getUserId();
        this.userName = referredUser.getDisplayName();
        this.country = referredUser.getCountry();
        this.displayPicture = referredUser.getDisplayPicture();
        this.favoriteTeamId = referredUser.getFavoriteTeam();
        this.favNation = referredUser.getFavoriteNation();
        this.verified = referredUser.getVerified();
        this.diamondClubValidUntil = referredUser.getDiamondClubValidUntil();
    }

    @Override
    public UserId getUserId() {
        return userId;
    }

    @Override
    public String getDisplayName() {
        return userName;
    }

    @Nullable
    @Override
    public String getCountry() {
        return country;
    }

    @Override
    public String getDisplayPicture() {
        return displayPicture;
    }

    @Override
    public String getLastWeekBadgeUrl() {
        return "";
    }

    @Nullable
    @Override
    public TeamId getFavoriteTeamId() {
        return favoriteTeamId;
    }

    @Override
    public boolean isVerified() {
        return verified;
    }

    @Override
    public DateTime getDiamondClubValidUntil() {
        return null;
    }

    @Override
    public TeamId getFavNationId() {
        return favNation;
    }

    /**
     * Android calls this creator to rebuild instances from a Parcel and to allocate typed arrays
     * of them.
     */
    public static final Parcelable.Creator<BasicUserModelImpl> CREATOR = new Parcelable.Creator<BasicUserModelImpl>() {
        public BasicUserModelImpl createFromParcel(Parcel in) {
            return new BasicUserModelImpl(in);
        }

        public BasicUserModelImpl[] newArray(int size) {
            return new BasicUserModelImpl[size];
        }
    };


    /**
     * Reads in exactly the order writeToParcel writes: id, name, country, picture, favourite team,
     * nation, expiry, then the verified byte. Changing only one side shifts every later field and
     * breaks the casts.
     */
    protected BasicUserModelImpl(Parcel in) {
        this.userId = (UserId) in.readSerializable();
        this.userName = in.readString();
        this.country = in.readString();
        this.displayPicture = in.readString();
        this.favoriteTeamId = (TeamId) in.readSerializable();
        this.favNation = (TeamId) in.readSerializable();
        this.diamondClubValidUntil = (DateTime) in.readSerializable();
        // Verified travels as a single byte: 1 means true, and anything else reads back as false.
        this.verified = in.readByte() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ids and the expiry go through Java serialization, so writing fails unless these objects
        // are Serializable.
        dest.writeSerializable(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.country);
        dest.writeString(this.displayPicture);
        dest.writeSerializable(this.favoriteTeamId);
        dest.writeSerializable(this.favNation);
        dest.writeSerializable(this.diamondClubValidUntil);
        dest.writeByte((byte) (verified ? 1 : 0));
    }

    /**
     * Leaves every reference field null and verified false.
     */
    public BasicUserModelImpl() {
    }
}
