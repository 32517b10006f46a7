/*
 * Gson model of a single match as the server describes it: ids, status, scores, competition, a
 * series of Joda DateTime timestamps for the match phases, and pricing, duration and multiplier
 * settings grouped by key suffix. It also carries the team ids and per-team data objects, VIP
 * availability and multipliers, and an access level. Every field is filled by deserialization and
 * read through getters. There are no setters, although three fields are also public.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.MatchState;

import org.joda.time.DateTime;

public class Match {

    @SerializedName("match_id")
    @Expose
    private long matchId;
    /**
     * Gson's enum handling leaves this null when the JSON string matches no MatchState constant,
     * so callers see null rather than an error.
     */
    @SerializedName("status")
    @Expose
    private MatchState status;
    @SerializedName("home_score")
    @Expose
    private int homeScore;
    @SerializedName("away_score")
    @Expose
    private int awayScore;
    @SerializedName("competition_name")
    @Expose
    private String competitionName;
    @SerializedName("competition_id")
    @Expose
    private long competitionId;
    /**
     * Every DateTime field here needs a Joda DateTime type adapter on the Gson instance that
     * parses this class, and each stays null when its key is absent.
     */
    @SerializedName("match_time")
    @Expose
    private DateTime matchTime;
    /**
     * Phase timestamps come as start and end pairs for the first half (f_), the second half (s_)
     * and the x1 and x2 windows further down, while penalties have only a start and match_end
     * gives the overall end.
     */
    @SerializedName("f_start")
    @Expose
    private DateTime firstHalfStart;
    @SerializedName("f_end")
    @Expose
    private DateTime firstHalfEnd;
    @SerializedName("s_start")
    @Expose
    private DateTime secondHalfStart;
    @SerializedName("s_end")
    @Expose
    private DateTime secondHalfEnd;
    @SerializedName("match_end")
    @Expose
    private DateTime ended;

    @SerializedName("p_start")
    @Expose
    private DateTime penaltiesStart;

    /**
     * The premium flag, price and reward come straight from JSON, and a missing key leaves false
     * or 0.
     */
    @SerializedName("premium")
    @Expose
    private boolean premium;

    @SerializedName("price")
    @Expose
    private int price;


    @SerializedName("reward")
    @Expose
    private int reward;


    /**
     * Price, duration and multiplier keys share suffixes: _d for the Double fields, _f for Freeze,
     * _sd for DefensiveRock, _sp for PassMaster, _ss for SharpShooter and _sw for Sw, so price_f,
     * duration_f and multiplier_f fill priceFreeze, durationFreeze and multiplierFreeze.
     */
    @SerializedName("price_d")
    @Expose
    private int priceDouble;


    @SerializedName("price_f")
    @Expose
    private int priceFreeze;


    @SerializedName("price_sd")
    @Expose
    private int priceDefensiveRock;

    @SerializedName("price_sp")
    @Expose
    private int pricePassMaster;

    @SerializedName("price_ss")
    @Expose
    private int priceSharpShooter;


    @SerializedName("price_sw")
    @Expose
    private int priceSw;

    /**
     * Swap and draft averages have a price key but no matching duration or multiplier key.
     */
    @SerializedName("price_swap")
    @Expose
    private int priceSwap;

    @SerializedName("price_draft_averages")
    @Expose
    private int priceDraftAverages;

    /**
     * An int from "reward_draft_share", kept separate from the general reward above.
     */
    @SerializedName("reward_draft_share")
    @Expose
    private int rewardDraftShare;


    /**
     * Durations and multipliers are ints, so Gson throws if the JSON holds a fractional number
     * here, and an absent key leaves 0.
     */
    @SerializedName("duration_f")
    @Expose
    private int durationFreeze;


    @SerializedName("duration_d")
    @Expose
    private int durationDouble;

    @SerializedName("duration_sd")
    @Expose
    private int durationDefensiveRock;


    @SerializedName("duration_sp")
    @Expose
    private int durationPassMaster;


    @SerializedName("duration_ss")
    @Expose
    private int durationSharpShooter;

    @SerializedName("duration_sw")
    @Expose
    private int durationSw;


    @SerializedName("multiplier_f")
    @Expose
    private int multiplierFreeze;


    @SerializedName("multiplier_d")
    @Expose
    private int multiplierDouble;

    @SerializedName("multiplier_sd")
    @Expose
    private int multiplierDefensiveRock;


    @SerializedName("multiplier_sp")
    @Expose
    private int multiplierPassMaster;


    @SerializedName("multiplier_ss")
    @Expose
    private int multiplierSharpShooter;

    @SerializedName("multiplier_sw")
    @Expose
    private int multiplierSw;

    /**
     * Team ids are longs read from "away_team" and "home_team", while the fuller per-team objects
     * arrive separately as homeTeamData and awayTeamData.
     */
    @SerializedName("away_team")
    @Expose
    private long awayTeamId;


    @SerializedName("home_team")
    @Expose
    private long homeTeamId;


    @SerializedName("vip_available")
    @Expose
    private boolean isVipAvailable;

    /**
     * Raw String array from JSON; getVipMultipliers returns this same array, so writing into the
     * returned array changes this match's data.
     */
    @SerializedName("vip_multipliers")
    @Expose
    private String[] vipMultipliers;

    /**
     * Public as well as exposed by a getter, so other code can read or assign it directly; the
     * same holds for awayTeamData and accessLevel.
     */
    @SerializedName("home_team_data")
    @Expose
    public TeamMatchData homeTeamData;

    @SerializedName("away_team_data")
    @Expose
    public TeamMatchData awayTeamData;

    /**
     * A missing "access_level" key leaves 0.
     */
    @SerializedName("access_level")
    @Expose
    public int accessLevel;

    /**
     * The x1 and x2 windows each have a start and an end DateTime, with one-line getters below.
     */
    @SerializedName("x1_start")
    @Expose
    private DateTime x1Start;

    @SerializedName("x1_end")
    @Expose
    private DateTime x1End;


    @SerializedName("x2_start")
    @Expose
    private DateTime x2Start;

    @SerializedName("x2_end")
    @Expose
    private DateTime x2End;

    public long getMatchId() {
        return matchId;
    }

    public MatchState getStatus() {
        return status;
    }

    public int getHomeScore() {
        return homeScore;
    }

    public int getAwayScore() {
        return awayScore;
    }

    public String getCompetitionName() {
        return competitionName;
    }

    public long getCompetitionId() {
        return competitionId;
    }

    public DateTime getMatchTime() {
        return matchTime;
    }

    public DateTime getFirstHalfStart() {
        return firstHalfStart;
    }

    public DateTime getFirstHalfEnd() {
        return firstHalfEnd;
    }

    public DateTime getSecondHalfStart() {
        return secondHalfStart;
    }

    public DateTime getSecondHalfEnd() {
        return secondHalfEnd;
    }

    public DateTime getX1Start() { return  x1Start; }

    public DateTime getX1End() { return  x1End; }

    public DateTime getX2Start() { return  x2Start; }

    public DateTime getX2End() { return  x2End; }

    public DateTime getPenaltiesStart() {
        return penaltiesStart;
    }

    public DateTime getEnded() {
        return ended;
    }

    public boolean isPremium() {
        return premium;
    }

    public int getPrice() {
        return price;
    }

    public int getReward() {
        return reward;
    }

    public int getPriceDouble() {
        return priceDouble;
    }

    public int getPriceFreeze() {
        return priceFreeze;
    }

    public int getPriceDefensiveRock() {
        return priceDefensiveRock;
    }

    public int getPricePassMaster() {
        return pricePassMaster;
    }

    public int getPriceSharpShooter() {
        return priceSharpShooter;
    }

    public int getPriceSw() {
        return priceSw;
    }

    public int getPriceSwap() {
        return priceSwap;
    }

    public int getPriceDraftAverages() {
        return priceDraftAverages;
    }

    public int getRewardDraftShare() {
        return rewardDraftShare;
    }

    public int getDurationDouble() {
        return durationDouble;
    }

    public int getDurationFreeze() {
        return durationFreeze;
    }

    public int getDurationDefensiveRock() {
        return durationDefensiveRock;
    }

    public int getDurationPassMaster() {
        return durationPassMaster;
    }

    public int getDurationSharpShooter() {
        return durationSharpShooter;
    }

    public int getDurationSw() {
        return durationSw;
    }

    public int getMultiplierDouble() {
        return multiplierDouble;
    }

    public int getMultiplierFreeze() {
        return multiplierFreeze;
    }

    public int getMultiplierDefensiveRock() {
        return multiplierDefensiveRock;
    }

    public int getMultiplierPassMaster() {
        return multiplierPassMaster;
    }

    public int getMultiplierSharpShooter() {
        return multiplierSharpShooter;
    }

    public int getMultiplierSw() {
        return multiplierSw;
    }

    public long getHomeTeamId() {
        return homeTeamId;
    }

    public long getAwayTeamId() {
        return awayTeamId;
    }

    public boolean isVipAvailable() {
        return isVipAvailable;
    }

    public String[] getVipMultipliers() {
        return vipMultipliers;
    }

    public TeamMatchData getHomeTeamData() {
        return homeTeamData;
    }

    public TeamMatchData getAwayTeamData() {
        return awayTeamData;
    }


    public int getAccessLevel() {
        return accessLevel;
    }

}
