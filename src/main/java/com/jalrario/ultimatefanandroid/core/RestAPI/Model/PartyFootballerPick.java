/*
 * Describes one footballer pick in a party: the card slot, the time window, the score and the ids
 * of the game, party and footballer it links to. Gson fills it from JSON, and as a Parcelable it
 * is written and read field by field in one fixed order.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class PartyFootballerPick implements Parcelable {

    @SerializedName("id")
    @Expose
    public int id;


    /**
     * The JSON key "position" lands in cardPosition, so the Java name and the key differ.
     */
    @Expose
    @SerializedName("position")
    public int cardPosition;

    @SerializedName("start")
    @Expose
    public DateTime start;

    @SerializedName("end")
    @Expose
    public DateTime end;

    @SerializedName("score")
    @Expose
    public int score;

    @SerializedName("last_modified_event")
    @Expose
    public DateTime lastModifiedEvent;

    /**
     * Only the ids of the linked game, party and footballer are kept, not nested objects; the
     * party id is a string while the other two are numbers.
     */
    @SerializedName("game")
    @Expose
    public long gameId;

    @SerializedName("party")
    @Expose
    public String partyId;

    @SerializedName("footballer")
    @Expose
    public int footballerId;

    public int getId() {
        return id;
    }

    public int getCardPosition() {
        return cardPosition;
    }

    public DateTime getStart() {
        return start;
    }

    public DateTime getEnd() {
        return end;
    }

    public int getScore() {
        return score;
    }

    public Object getLastModifiedEvent() {
        return lastModifiedEvent;
    }

    public long getGameId() {
        return gameId;
    }

    public String getPartyId() {
        return partyId;
    }

    public int getFootballerId() {
        return footballerId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in the Parcel constructor, so a new field must go
        // at the same place in both. The Joda DateTime values go through Java serialization, and a
        // null date comes back as null.
        dest.writeInt(this.id);
        dest.writeInt(this.cardPosition);
        dest.writeSerializable(this.start);
        dest.writeSerializable(this.end);
        dest.writeInt(this.score);
        dest.writeSerializable(this.lastModifiedEvent);
        dest.writeLong(this.gameId);
        dest.writeString(this.partyId);
        dest.writeInt(this.footballerId);
    }

    public PartyFootballerPick() {
    }

    /**
     * Reads each value back in exactly the order writeToParcel wrote them. The DateTime casts rely
     * on that method having written those slots.
     */
    protected PartyFootballerPick(Parcel in) {
        this.id = in.readInt();
        this.cardPosition = in.readInt();
        this.start = (DateTime) in.readSerializable();
        this.end = (DateTime) in.readSerializable();
        this.score = in.readInt();
        this.lastModifiedEvent = (DateTime) in.readSerializable();
        this.gameId = in.readLong();
        this.partyId = in.readString();
        this.footballerId = in.readInt();
    }

    /**
     * Lets Android rebuild picks from a Parcel, including the typed lists that PartyExtended
     * recreates with createTypedArrayList.
     */
    public static final Parcelable.Creator<PartyFootballerPick> CREATOR = new Parcelable.Creator<PartyFootballerPick>() {
        @Override
        public PartyFootballerPick createFromParcel(Parcel source) {
            return new PartyFootballerPick(source);
        }

        @Override
        public PartyFootballerPick[] newArray(int size) {
            return new PartyFootballerPick[size];
        }
    };
}
