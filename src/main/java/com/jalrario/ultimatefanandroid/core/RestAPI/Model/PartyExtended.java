/*
 * Holds one party's combined response: the party summary plus its power-ups, games, swaps and
 * picks, filled by Gson from the JSON keys named in the annotations. It also travels between
 * Android components as a Parcelable, where writeToParcel and the Parcel constructor must handle
 * the five parts in the same order. Each list starts empty, so an object built through the
 * no-argument constructor whose JSON omits a key gives an empty list rather than null.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PartyExtended implements Parcelable {
    @SerializedName("party")
    @Expose
    public PartyConcise party;
    @SerializedName("powerups")
    @Expose
    public List<PartyFootballerPowerUp> powerups = new ArrayList<>();
    @SerializedName("games")
    @Expose
    public List<Game> games = new ArrayList<>();
    @SerializedName("swaps")
    @Expose
    public List<Swap> swaps = new ArrayList<>();
    @SerializedName("picks")
    @Expose
    public List<PartyFootballerPick> picks = new ArrayList<>();

    public PartyExtended() {
    }

    public PartyConcise getParty() {
        return party;
    }

    public List<PartyFootballerPowerUp> getPowerups() {
        return powerups;
    }

    public List<Game> getGames() {
        return games;
    }

    public List<Swap> getSwaps() {
        return swaps;
    }

    public List<PartyFootballerPick> getPicks() {
        return picks;
    }

    /**
     * Rebuilds the object in the order writeToParcel wrote it: party first, then powerups, games,
     * swaps and picks. Each list is recreated through its element type's CREATOR, and a list
     * written as null comes back as null rather than empty.
     */
    protected PartyExtended(Parcel in) {
        party = in.readParcelable(PartyConcise.class.getClassLoader());
        powerups = in.createTypedArrayList(PartyFootballerPowerUp.CREATOR);
        games = in.createTypedArrayList(Game.CREATOR);
        swaps = in.createTypedArrayList(Swap.CREATOR);
        picks = in.createTypedArrayList(PartyFootballerPick.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The party is nested as a Parcelable, and each list is written as typed entries without
        // class names, which is why the reader must supply each element's CREATOR.
        dest.writeParcelable(party, flags);
        dest.writeTypedList(powerups);
        dest.writeTypedList(games);
        dest.writeTypedList(swaps);
        dest.writeTypedList(picks);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls this to rebuild single instances and arrays from a Parcel, for example when
     * the object is passed in an Intent or Bundle.
     */
    public static final Creator<PartyExtended> CREATOR = new Creator<PartyExtended>() {
        @Override
        public PartyExtended createFromParcel(Parcel in) {
            return new PartyExtended(in);
        }

        @Override
        public PartyExtended[] newArray(int size) {
            return new PartyExtended[size];
        }
    };
}
