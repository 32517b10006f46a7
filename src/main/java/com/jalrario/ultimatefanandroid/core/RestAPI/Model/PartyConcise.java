/*
 * Gson-mapped summary of a party: id, state, version, visibility, draft timing, creation time,
 * match id, group, admin, multiplier and the next user to pick. Fields are public and have
 * getters, and every field except multiplier and nextUserIdToPick also has a setter. As a
 * Parcelable, writeToParcel writes twelve values and the Parcel constructor reads them back in
 * exactly the same order. Any field added or moved must change both places together.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalrario.ultimatefanandroid.core.Domain.party.PartyState;

import org.joda.time.DateTime;

public class PartyConcise implements Parcelable {

    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("status")
    @Expose
    public PartyState status;

    @SerializedName("version")
    @Expose
    public int version;

    @SerializedName("public")
    @Expose
    public boolean publicGame;

    @SerializedName("draft_countdown_target")
    @Expose
    public DateTime draftCountdownTarget;

    @SerializedName("last_draft_pick")
    @Expose
    public DateTime lastDraftPick;

    @SerializedName("created")
    @Expose
    public DateTime created;

    /**
     * The JSON key "match" holds the match id; its setter is named setMatch, and the admin id's
     * setter is setAdmin.
     */
    @SerializedName("match")
    @Expose
    public long optaMatchId;

    /**
     * Boxed Long, so an absent group stays null, while primitive ids such as adminUserId fall to
     * 0; nextUserIdToPick below works the same way.
     */
    @SerializedName("group")
    @Expose
    public Long groupId;

    @SerializedName("admin")
    @Expose
    public long adminUserId;

    @SerializedName("multiplier")
    @Expose
    public int multiplier;

    @SerializedName("next_id_to_pick")
    @Expose
    public Long nextUserIdToPick;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public PartyState getStatus() {
        return status;
    }

    public void setStatus(PartyState status) {
        this.status = status;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isPublicGame() {
        return publicGame;
    }

    public void setPublicGame(boolean publicGame) {
        this.publicGame = publicGame;
    }

    public DateTime getDraftCountdownTarget() {
        return draftCountdownTarget;
    }

    public void setDraftCountdownTarget(DateTime draftCountdownTarget) {
        this.draftCountdownTarget = draftCountdownTarget;
    }

    public DateTime getLastDraftPick() {
        return lastDraftPick;
    }

    public void setLastDraftPick(DateTime lastDraftPick) {
        this.lastDraftPick = lastDraftPick;
    }

    public DateTime getCreated() {
        return created;
    }

    public void setCreated(DateTime created) {
        this.created = created;
    }

    public long getOptaMatchId() {
        return optaMatchId;
    }

    public void setMatch(long optaMatchId) {
        this.optaMatchId = optaMatchId;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long group) {
        this.groupId = group;
    }

    public long getAdminUserId() {
        return adminUserId;
    }

    public void setAdmin(long admin) {
        this.adminUserId = admin;
    }

    public int getMultiplier() {
        return multiplier;
    }


    public Long getNextUserIdToPick() {
        return nextUserIdToPick;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // Status is written as its ordinal, with -1 for null, so the third PartyState constant
        // writes 2; reordering PartyState constants changes what an existing parcel decodes to.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeInt(this.version);
        // The boolean is stored as one byte, 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte(this.publicGame ? (byte) 1 : (byte) 0);
        // DateTime values go through Java serialization; a null is written as null and
        // readSerializable returns null for it.
        dest.writeSerializable(this.draftCountdownTarget);
        dest.writeSerializable(this.lastDraftPick);
        dest.writeSerializable(this.created);
        dest.writeLong(this.optaMatchId);
        // writeValue records a type tag, so a null groupId or nextUserIdToPick survives the round
        // trip and readValue returns null.
        dest.writeValue(this.groupId);
        dest.writeLong(this.adminUserId);
        dest.writeInt(this.multiplier);
        dest.writeValue(this.nextUserIdToPick);
    }

    /**
     * No-argument constructor, kept alongside the Parcel one, for creating an empty instance, and
     * Gson can also use it.
     */
    public PartyConcise() {
    }

    protected PartyConcise(Parcel in) {
        this.id = in.readString();
        int tmpStatus = in.readInt();
        // Decodes the ordinal written above: -1 restores null, and any other value indexes
        // PartyState.values(), so 2 gives the third constant.
        this.status = tmpStatus == -1 ? null : PartyState.values()[tmpStatus];
        this.version = in.readInt();
        this.publicGame = in.readByte() != 0;
        this.draftCountdownTarget = (DateTime) in.readSerializable();
        this.lastDraftPick = (DateTime) in.readSerializable();
        this.created = (DateTime) in.readSerializable();
        this.optaMatchId = in.readLong();
        this.groupId = (Long) in.readValue(Long.class.getClassLoader());
        this.adminUserId = in.readLong();
        this.multiplier = in.readInt();
        this.nextUserIdToPick = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR to rebuild instances through the protected Parcel
     * constructor and to size arrays of them.
     */
    public static final Parcelable.Creator<PartyConcise> CREATOR = new Parcelable.Creator<PartyConcise>() {
        @Override
        public PartyConcise createFromParcel(Parcel source) {
            return new PartyConcise(source);
        }

        @Override
        public PartyConcise[] newArray(int size) {
            return new PartyConcise[size];
        }
    };
}
