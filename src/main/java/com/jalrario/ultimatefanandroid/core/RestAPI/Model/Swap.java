/*
 * Records one footballer swap in a party: which footballer came in and which went out, in which
 * game and party, when it ran and what it cost. Gson fills it from JSON, and it can also be
 * parcelled. The parcel order puts executed second, unlike the field order, and the constructor
 * reads it in that same order.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class Swap implements Parcelable {

    @SerializedName("id")
    @Expose
    private long id;

    @SerializedName("game")
    @Expose
    private long gameId;

    @SerializedName("party")
    @Expose
    private String partyId;

    @SerializedName("footballer_in")
    @Expose
    private long footballerInId;

    @SerializedName("footballer_out")
    @Expose
    private long footballerOutId;

    /**
     * A boxed Long lets a missing cost stay null; getExpense turns that null into 0.
     */
    @SerializedName("expense")
    @Expose
    private Long expense;

    @SerializedName("executed")
    @Expose
    private DateTime executed;

    public long getId() {
        return id;
    }

    public long getGameId() {
        return gameId;
    }

    public String getPartyId() {
        return partyId;
    }

    public long getFootballerInId() {
        return footballerInId;
    }

    public long getFootballerOutId() {
        return footballerOutId;
    }

    public long getExpense() {
        // A null expense reads as 0L, so a swap with no cost in the JSON reports 0, while a stored
        // 25 returns 25. Callers cannot tell a missing value from an explicit 0.
        return expense != null ? expense : 0L;
    }

    public DateTime getExecuted() {
        return executed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        // executed is written right after id rather than in field declaration order, and the
        // Parcel constructor mirrors this.
        dest.writeSerializable(this.executed);
        dest.writeLong(this.gameId);
        dest.writeString(this.partyId);
        dest.writeLong(this.footballerInId);
        dest.writeLong(this.footballerOutId);
        // writeValue keeps null distinct from 0 across the parcel.
        dest.writeValue(this.expense);
    }

    public Swap() {
    }

    protected Swap(Parcel in) {
        this.id = in.readLong();
        this.executed = (DateTime) in.readSerializable();
        this.gameId = in.readLong();
        this.partyId = in.readString();
        this.footballerInId = in.readLong();
        this.footballerOutId = in.readLong();
        this.expense = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Parcelable.Creator<Swap> CREATOR = new Parcelable.Creator<Swap>() {
        @Override
        public Swap createFromParcel(Parcel source) {
            return new Swap(source);
        }

        @Override
        public Swap[] newArray(int size) {
            return new Swap[size];
        }
    };
}
