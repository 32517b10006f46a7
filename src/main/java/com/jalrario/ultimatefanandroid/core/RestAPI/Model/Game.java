/*
 * One user's game within a party. Gson maps it from JSON, and it can be passed between Android
 * components as a Parcelable or through Java serialization. It holds join and leave times, the
 * party state on leaving, scores, placing figures and rewards. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, and Android uses CREATOR to rebuild
 * an instance from a parcel.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalrario.ultimatefanandroid.core.Domain.party.PartyState;

import java.io.Serializable;

import org.joda.time.DateTime;

public class Game implements Serializable, Parcelable {
	@Expose
	@SerializedName("id")
	public long id;
	@Expose
	@SerializedName("draft_ticket_number")
	public int draftTicketNumber;
	@Expose
	@SerializedName("joined")
	public DateTime joined;
	@Expose
	@SerializedName("left")
	public DateTime left;
	@Expose
	@SerializedName("status_on_leaving")
	public PartyState statusOnLeaving;
	/**
	 * The boxed Integer fields stay null when the JSON omits them or sends null, while the
	 * primitive ints default to 0.
	 */
	@Expose
	@SerializedName("ufl_score_delta")
	public Integer uflScoreDelta;
	@Expose
	@SerializedName("ufl_score_pure")
	public Integer uflScorePure;

	@Expose
	@SerializedName("position")
	public int position;
	@Expose
	@SerializedName("competitors")
	public int competitors;
	@Expose
	@SerializedName("competitors_beaten")
	public int competitorsBeaten;
	@Expose
	@SerializedName("percentile")
	public int percentile;
	@Expose
	@SerializedName("final_score")
	public int finalScore;

	@Expose
	@SerializedName("reward_processed")
	public boolean rewardProcessed;

	@Expose
	@SerializedName("party")
	public String partyId;

	@Expose
	@SerializedName("user")
	public long userId;

	@Expose
	@SerializedName("match_rank")
	public Integer matchRank;

	@Expose
	@SerializedName("match_total")
	public Integer matchTotal;

	@Expose
	@SerializedName("coin_reward")
	public Integer coinReward;
	@Expose
	@SerializedName("xp_earned")
	public Integer xpEarned;
	@Expose
	@SerializedName("xp_dc_bonus")
	public Integer xpDCBonus;

	public long getId() {
		return id;
	}

	public int getDraftTicketNumber() {
		return draftTicketNumber;
	}

	public DateTime getJoined() {
		return joined;
	}

	public DateTime getLeft() {
		return left;
	}

	public PartyState getStatusOnLeaving() {
		return statusOnLeaving;
	}

	public Integer getUflScoreDelta() {
		return uflScoreDelta;
	}

	public Integer getUflScorePure() {
		return uflScorePure;
	}

	public int getPosition() {
		return position;
	}

	public int getCompetitors() {
		return competitors;
	}

	public int getCompetitorsBeaten() {
		return competitorsBeaten;
	}

	public int getPercentile() {
		return percentile;
	}

	public int getFinalScore() {
		return finalScore;
	}

	public boolean isRewardProcessed() {
		return rewardProcessed;
	}

	public String getPartyId() {
		return partyId;
	}

	public long getUserId() {
		return userId;
	}

	public Integer getMatchRank() {
		return matchRank;
	}

	public Integer getMatchTotal() {
		return matchTotal;
	}

	public Integer getCoinReward() {
		return coinReward;
	}
	public Integer getXpEarned() {
		return xpEarned;
	}
	public Integer getXpDCBonus() {
		return xpDCBonus;
	}

	@Override
	public int describeContents() {
		// 0 because the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Every write here needs a matching read at the same place in Game(Parcel); adding,
		// removing or reordering one on either side shifts every later value.
		dest.writeLong(this.id);
		dest.writeInt(this.draftTicketNumber);
		dest.writeSerializable(this.joined);
		dest.writeSerializable(this.left);
		// The enum is stored by ordinal, with -1 for null, so a null status comes back as null;
		// the ordinal ties the parcel to PartyState's declaration order.
		dest.writeInt(this.statusOnLeaving == null ? -1 : this.statusOnLeaving.ordinal());
		// writeValue records a type tag before the value, so a null Integer comes back as null,
		// which writeInt could not carry.
		dest.writeValue(this.uflScoreDelta);
		dest.writeValue(this.uflScorePure);
		dest.writeInt(this.position);
		dest.writeInt(this.competitors);
		dest.writeInt(this.competitorsBeaten);
		dest.writeInt(this.percentile);
		dest.writeInt(this.finalScore);
		// Stored as a byte, 1 for true and 0 for false; the read treats any non-zero byte as true.
		dest.writeByte(this.rewardProcessed ? (byte) 1 : (byte) 0);
		dest.writeString(this.partyId);
		dest.writeLong(this.userId);
		dest.writeValue(this.matchRank);
		dest.writeValue(this.matchTotal);
		dest.writeValue(this.coinReward);
		dest.writeValue(this.xpEarned);
		dest.writeValue(this.xpDCBonus);
	}

	/**
	 * Needed because declaring the Parcel constructor removes the implicit default one; Gson and
	 * callers can create instances through it.
	 */
	public Game() {
	}

	protected Game(Parcel in) {
		this.id = in.readLong();
		this.draftTicketNumber = in.readInt();
		this.joined = (DateTime) in.readSerializable();
		this.left = (DateTime) in.readSerializable();
		int tmpStatusOnLeaving = in.readInt();
		// Indexes PartyState.values() with the stored ordinal, e.g. 2 gives the third constant,
		// and -1 maps back to null.
		this.statusOnLeaving = tmpStatusOnLeaving == -1 ? null : PartyState.values()[tmpStatusOnLeaving];
		// readValue resolves the value's class with Integer's class loader; the cast matches
		// because this slot was written from an Integer or null.
		this.uflScoreDelta = (Integer) in.readValue(Integer.class.getClassLoader());
		this.uflScorePure = (Integer) in.readValue(Integer.class.getClassLoader());
		this.position = in.readInt();
		this.competitors = in.readInt();
		this.competitorsBeaten = in.readInt();
		this.percentile = in.readInt();
		this.finalScore = in.readInt();
		this.rewardProcessed = in.readByte() != 0;
		this.partyId = in.readString();
		this.userId = in.readLong();
		this.matchRank = (Integer) in.readValue(Integer.class.getClassLoader());
		this.matchTotal = (Integer) in.readValue(Integer.class.getClassLoader());
		this.coinReward = (Integer) in.readValue(Integer.class.getClassLoader());
		this.xpEarned = (Integer) in.readValue(Integer.class.getClassLoader());
		this.xpDCBonus = (Integer) in.readValue(Integer.class.getClassLoader());
	}

	/**
	 * Android looks up this static field to create Game instances and arrays when unparcelling.
	 */
	public static final Parcelable.Creator<Game> CREATOR = new Parcelable.Creator<Game>() {
		@Override
		public Game createFromParcel(Parcel source) {
			return new Game(source);
		}

		@Override
		public Game[] newArray(int size) {
			return new Game[size];
		}
	};
}
