/*
 * Carries one power-up applied in a party: its type, the card slot it sits on, its timing
 * (created, end, duration in minutes), multiplier, whether it was extended, the ids of the game,
 * party, executing user and executing game, and an optional expense. Gson fills the private fields
 * from JSON, and the class offers getters only, no setters. As a Parcelable it writes and reads
 * its fourteen fields in one matching order, with special encodings for the enum, the boolean and
 * the nullable expense.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.PowerUpType;

import org.joda.time.DateTime;

public class PartyFootballerPowerUp implements Parcelable {

    @SerializedName("id")
    @Expose
    private long id;

    @SerializedName("end")
    @Expose
    private DateTime ended;

    /**
     * The type arrives as a PowerUpType enum, while powerup_type_numeric carries a separate
     * number; the two are stored independently of each other.
     */
    @SerializedName("powerup_type")
    @Expose
    private PowerUpType powerUpType;

    @Expose
    @SerializedName("position")
    private int cardPosition;

    @SerializedName("created")
    @Expose
    private DateTime created;

    @SerializedName("powerup_type_numeric")
    @Expose
    private long powerupTypeNumeric;

    @SerializedName("multiplier")
    @Expose
    private long multiplier;

    @SerializedName("duration")
    @Expose
    private int durationMinutes;

    @SerializedName("extended")
    @Expose
    private boolean extended;

    @SerializedName("game")
    @Expose
    private long gameId;

    @SerializedName("user_executing")
    @Expose
    private long userExecutingId;

    @SerializedName("game_executing")
    @Expose
    private long gameExecutingId;

    @SerializedName("party")
    @Expose
    private String partyId;

    /**
     * The boxed Long lets a missing or null expense stay null instead of becoming 0.
     */
    @SerializedName("expense")
    @Expose
    private Long expense;

    public long getId() {
        return id;
    }

    public DateTime getEnded() {
        return ended;
    }

    public PowerUpType getPowerUpType() {
        return powerUpType;
    }

    public int getCardPosition() {
        return cardPosition;
    }

    public DateTime getCreated() {
        return created;
    }

    public long getPowerupTypeNumeric() {
        return powerupTypeNumeric;
    }

    public long getMultiplier() {
        return multiplier;
    }

    public int getDurationMinutes() {
        return durationMinutes;
    }

    public boolean isExtended() {
        return extended;
    }

    public long getGameId() {
        return gameId;
    }

    public long getUserExecutingId() {
        return userExecutingId;
    }

    public long getGameExecutingId() {
        return gameExecutingId;
    }

    public String getPartyId() {
        return partyId;
    }

    public Long getExpense() {
        return expense;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeSerializable(this.ended);
        // The enum is sent as its ordinal, with -1 for null. For example, a type whose ordinal is
        // 2 is written as 2 and read back as PowerUpType.values()[2], so the writer and the reader
        // must see the same order of enum constants.
        dest.writeInt(this.powerUpType == null ? -1 : this.powerUpType.ordinal());
        dest.writeInt(this.cardPosition);
        dest.writeSerializable(this.created);
        dest.writeLong(this.powerupTypeNumeric);
        dest.writeLong(this.multiplier);
        dest.writeInt(this.durationMinutes);
        // A boolean goes as one byte: 1 for true, 0 for false.
        dest.writeByte(this.extended ? (byte) 1 : (byte) 0);
        dest.writeLong(this.gameId);
        dest.writeLong(this.userExecutingId);
        dest.writeLong(this.gameExecutingId);
        dest.writeString(this.partyId);
        // writeValue tags the value with its type, so a null expense is restored as null.
        dest.writeValue(this.expense);
    }

    public PartyFootballerPowerUp() {
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them; moving one line would shift
     * every later value.
     */
    protected PartyFootballerPowerUp(Parcel in) {
        this.id = in.readLong();
        this.ended = (DateTime) in.readSerializable();
        int tmpPowerUpType = in.readInt();
        // -1 is the null marker written by writeToParcel; any other number indexes the enum's
        // values array.
        this.powerUpType = tmpPowerUpType == -1 ? null : PowerUpType.values()[tmpPowerUpType];
        this.cardPosition = in.readInt();
        this.created = (DateTime) in.readSerializable();
        this.powerupTypeNumeric = in.readLong();
        this.multiplier = in.readLong();
        this.durationMinutes = in.readInt();
        // Any non-zero byte counts as true, which matches the 1 written for true.
        this.extended = in.readByte() != 0;
        this.gameId = in.readLong();
        this.userExecutingId = in.readLong();
        this.gameExecutingId = in.readLong();
        this.partyId = in.readString();
        this.expense = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Parcelable.Creator<PartyFootballerPowerUp> CREATOR = new Parcelable.Creator<PartyFootballerPowerUp>() {
        @Override
        public PartyFootballerPowerUp createFromParcel(Parcel source) {
            return new PartyFootballerPowerUp(source);
        }

        @Override
        public PartyFootballerPowerUp[] newArray(int size) {
            return new PartyFootballerPowerUp[size];
        }
    };
}
