/*
 * Holds one football team as returned by the API: two ids, names, a hashtag, logo gradient colors,
 * an update time, boolean flags for competitions and league memberships, and optional national,
 * world cup, continental zone and category values. Gson fills the private fields, and every getter
 * returns its field unchanged. As a Parcelable it writes twenty-five fields in one fixed order,
 * and the Parcel constructor reads them back in that order. The four boxed fields go through
 * writeValue so that null survives the trip.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Team implements Parcelable {
    /**
     * Two numeric identifiers are kept: id from the key "id" and teamId from "team_id". They are
     * separate values, and neither is derived from the other.
     */
    @SerializedName("id")
    @Expose
    private long id;

    @SerializedName("team_id")
    @Expose
    private long teamId;

    /**
     * The competition flags are plain booleans, so a flag missing from the JSON reads as false
     * rather than unknown.
     */
    @SerializedName("competition_epl")
    @Expose
    private boolean competitionEpl;

    @SerializedName("competition_la_liga")
    @Expose
    private boolean competitionLaLiga;

    @SerializedName("competition_other")
    @Expose
    private boolean competitionOther;

    @SerializedName("competition_champions_league")
    @Expose
    private boolean competitionChampionsLeague;

    @SerializedName("competition_europa")
    @Expose
    private boolean competitionEuropa;

    @SerializedName("competition_seria_a")
    @Expose
    private boolean competitionSeriaA;

    @SerializedName("competition_euro16")
    @Expose
    private boolean competitionEuro16;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("short_name")
    @Expose
    private String shortName;

    /**
     * Kept as the raw string from the JSON, not parsed into a DateTime like the timestamps in the
     * other models here.
     */
    @SerializedName("updated_time")
    @Expose
    private String updatedTime;

    @SerializedName("can_be_favorite")
    @Expose
    private boolean canBeFavorite;

    @SerializedName("hash_tag")
    @Expose
    private String hashTag;

    @SerializedName("mls_member")
    @Expose
    private boolean mlsMember;

    @SerializedName("saudi_league_member")
    @Expose
    private boolean saudiLeagueMember;

    @SerializedName("ligue_1_member")
    @Expose
    private boolean ligue1Member;

    @SerializedName("championship_member")
    @Expose
    private boolean championshipMember;

    @SerializedName("eredivisie_member")
    @Expose
    private boolean eredivisieMember;

    /**
     * The logo gradient colors are kept as the strings the API sends, and nothing in this class
     * parses them. The keys logo_gradient_start and logo_gradient_end map to gradientStartColor
     * and gradientEndColor.
     */
    @SerializedName("logo_gradient_start")
    @Expose
    private String gradientStartColor;

    @SerializedName("logo_gradient_end")
    @Expose
    private String gradientEndColor;

    /**
     * Boxed types let these four values be null when the API leaves them out, unlike the primitive
     * flags above.
     */
    @SerializedName("is_national")
    @Expose
    private Boolean isNational;

    @SerializedName("is_world_cup")
    @Expose
    private Boolean isWorldCup;

    @SerializedName("continental_zone")
    @Expose
    private Integer continentalZone;

    @SerializedName("category")
    @Expose
    private Integer category;

    public long getId() {
        return id;
    }

    public long getTeamId() {
        return teamId;
    }

    public boolean isCompetitionEpl() {
        return competitionEpl;
    }

    public boolean isCompetitionLaLiga() {
        return competitionLaLiga;
    }

    public boolean isCompetitionOther() {
        return competitionOther;
    }

    public boolean isCompetitionChampionsLeague() {
        return competitionChampionsLeague;
    }

    public boolean isCompetitionEuropa() {
        return competitionEuropa;
    }

    public boolean isCompetitionSeriaA() {
        return competitionSeriaA;
    }

    public boolean isCompetitionEuro16() {
        return competitionEuro16;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public boolean isCanBeFavorite() {
        return canBeFavorite;
    }

    public String getHashTag() {
        return hashTag;
    }

    public boolean isMlsMember() {
        return mlsMember;
    }

    public boolean isSaudiLeagueMember() {
        return saudiLeagueMember;
    }

    public boolean isLigue1Member() {
        return ligue1Member;
    }

    public boolean isChampionshipMember() {
        return championshipMember;
    }

    public boolean isEredivisieMember() {
        return eredivisieMember;
    }

    public String getGradientStartColor() {
        return gradientStartColor;
    }

    public String getGradientEndColor() {
        return gradientEndColor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.teamId);
        // Each boolean is written as one byte, 1 or 0, and the constructor reads any non-zero byte
        // back as true.
        dest.writeByte(this.competitionEpl ? (byte) 1 : (byte) 0);
        dest.writeByte(this.competitionLaLiga ? (byte) 1 : (byte) 0);
        dest.writeByte(this.competitionOther ? (byte) 1 : (byte) 0);
        dest.writeByte(this.competitionChampionsLeague ? (byte) 1 : (byte) 0);
        dest.writeByte(this.competitionEuropa ? (byte) 1 : (byte) 0);
        dest.writeByte(this.competitionSeriaA ? (byte) 1 : (byte) 0);
        dest.writeByte(this.competitionEuro16 ? (byte) 1 : (byte) 0);
        // These strings may be null; Parcel writes them and reads them back as null.
        dest.writeString(this.name);
        dest.writeString(this.shortName);
        dest.writeString(this.updatedTime);
        dest.writeByte(this.canBeFavorite ? (byte) 1 : (byte) 0);
        dest.writeString(this.hashTag);
        dest.writeByte(this.mlsMember ? (byte) 1 : (byte) 0);
        dest.writeByte(this.saudiLeagueMember ? (byte) 1 : (byte) 0);
        dest.writeByte(this.ligue1Member ? (byte) 1 : (byte) 0);
        dest.writeByte(this.championshipMember ? (byte) 1 : (byte) 0);
        dest.writeByte(this.eredivisieMember ? (byte) 1 : (byte) 0);
        dest.writeString(this.gradientStartColor);
        dest.writeString(this.gradientEndColor);
        // writeValue tags each boxed value with its type, so null comes back as null instead of
        // false or 0.
        dest.writeValue(this.isNational);
        dest.writeValue(this.isWorldCup);
        dest.writeValue(this.continentalZone);
        dest.writeValue(this.category);
    }

    public Team() {
    }

    /**
     * Reads values in the exact order writeToParcel wrote them. For example, name is the first
     * string after the seven competition bytes, so adding a field to only one of the two methods
     * shifts every later read.
     */
    protected Team(Parcel in) {
        this.id = in.readLong();
        this.teamId = in.readLong();
        this.competitionEpl = in.readByte() != 0;
        this.competitionLaLiga = in.readByte() != 0;
        this.competitionOther = in.readByte() != 0;
        this.competitionChampionsLeague = in.readByte() != 0;
        this.competitionEuropa = in.readByte() != 0;
        this.competitionSeriaA = in.readByte() != 0;
        this.competitionEuro16 = in.readByte() != 0;
        this.name = in.readString();
        this.shortName = in.readString();
        this.updatedTime = in.readString();
        this.canBeFavorite = in.readByte() != 0;
        this.hashTag = in.readString();
        this.mlsMember = in.readByte() != 0;
        this.saudiLeagueMember = in.readByte() != 0;
        this.ligue1Member = in.readByte() != 0;
        this.championshipMember = in.readByte() != 0;
        this.eredivisieMember = in.readByte() != 0;
        this.gradientStartColor = in.readString();
        this.gradientEndColor = in.readString();
        this.isNational = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isWorldCup = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.continentalZone = (Integer) in.readValue(Integer.class.getClassLoader());
        this.category = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Returns null when the API gave no is_national value, so unboxing it straight into a boolean
     * throws a NullPointerException; the same holds for getIsWorldCup.
     */
    public Boolean getIsNational() {
        return isNational;
    }

    public Boolean getIsWorldCup() {
        return isWorldCup;
    }

    /**
     * Returns null when the JSON has no continental_zone; getCategory behaves the same way for
     * category.
     */
    public Integer getContinentalZone() {
        return continentalZone;
    }

    public Integer getCategory() {
        return category;
    }

    /**
     * Android calls this to recreate teams and team arrays from a Parcel.
     */
    public static final Parcelable.Creator<Team> CREATOR = new Parcelable.Creator<Team>() {
        @Override
        public Team createFromParcel(Parcel source) {
            return new Team(source);
        }

        @Override
        public Team[] newArray(int size) {
            return new Team[size];
        }
    };
}
