package com.jalrario.ultimatefanandroid.core.Models.Gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.joda.time.DateTime;

/**
 * A Gson object that represents a Match retrieved from the server.
 */
public class Match implements Serializable{

    @SerializedName("home_team")
    @Expose
    public Team homeTeam;

    @SerializedName("away_team")
    @Expose
    public Team awayTeam;

    /**
     * Primitive fields take their default when the key is absent or the JSON value is null. A
     * match_id of 0 cannot be told apart from a missing one.
     */
    @SerializedName("match_id")
    @Expose
    public int matchId;

    /**
     * Gson has no built-in reading of Joda DateTime, so parsing this from a JSON string needs a
     * type adapter registered on the Gson instance. Team keeps its updated_time as a plain String
     * instead.
     */
    @SerializedName("updated_time")
    @Expose
    public DateTime updatedTime;

    @SerializedName("competition_name")
    @Expose
    public String competitionName;

    @SerializedName("match_time")
    @Expose
    public DateTime matchTime;

    @SerializedName("period")
    @Expose
    public int period;

    /**
     * Absent key means false, not premium.
     */
    @SerializedName("premium")
    @Expose
    public boolean premium;

    @SerializedName("price")
    @Expose
    public int price;

    @SerializedName("reward")
    @Expose
    public int reward;

    /**
     * The suffixes d, f, sd, sp, ss and sw repeat across the price, duration and multiplier
     * groups. A new suffix needs a field, getter and setter in all three groups.
     */
    @SerializedName("price_d")
    @Expose
    public int priceD;

    @SerializedName("price_f")
    @Expose
    public int priceF;

    @SerializedName("price_sd")
    @Expose
    public int priceSd;

    @SerializedName("price_sp")
    @Expose
    public int priceSp;

    @SerializedName("price_ss")
    @Expose
    public int priceSs;

    @SerializedName("price_sw")
    @Expose
    public int priceSw;

    /**
     * Unlike the other prices, priceSwap has no matching duration or multiplier field.
     */
    @SerializedName("price_swap")
    @Expose
    public int priceSwap;

    @SerializedName("duration_d")
    @Expose
    public int durationD;

    @SerializedName("duration_f")
    @Expose
    public int durationF;

    @SerializedName("duration_sd")
    @Expose
    public int durationSd;

    @SerializedName("duration_sp")
    @Expose
    public int durationSp;

    @SerializedName("duration_ss")
    @Expose
    public int durationSs;

    @SerializedName("duration_sw")
    @Expose
    public int durationSw;

    /**
     * The multipliers are int. A fractional JSON value such as 1.5 makes Gson throw rather than
     * round, and a missing one reads as 0.
     */
    @SerializedName("multiplier_d")
    @Expose
    public int multiplierD;

    @SerializedName("multiplier_f")
    @Expose
    public int multiplierF;

    @SerializedName("multiplier_sd")
    @Expose
    public int multiplierSd;

    @SerializedName("multiplier_sp")
    @Expose
    public int multiplierSp;

    @SerializedName("multiplier_ss")
    @Expose
    public int multiplierSs;

    @SerializedName("multiplier_sw")
    @Expose
    public int multiplierSw;

    /**
     * These two DateTime fields stay null when the key is absent or null, so callers must check
     * before use.
     */
    @SerializedName("time_finished")
    @Expose
    public DateTime timeFinished;

    @SerializedName("time_processed")
    @Expose
    public DateTime timeProcessed;


    /**
     * @return The homeTeam
     */
    public Team getHomeTeam() {
        return homeTeam;
    }


    /**
     * @param homeTeam The home_team
     */
    public void setHomeTeam(Team homeTeam) {
        this.homeTeam = homeTeam;
    }


    /**
     * @return The awayTeam
     */
    public Team getAwayTeam() {
        return awayTeam;
    }


    /**
     * @param awayTeam The away_team
     */
    public void setAwayTeam(Team awayTeam) {
        this.awayTeam = awayTeam;
    }


    /**
     * @return The matchId
     */
    public int getMatchId() {
        return matchId;
    }


    /**
     * @param matchId The match_id
     */
    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }


    /**
     * @return the Time Finished
     */
    public DateTime getTimeFinished() {
        return timeFinished;
    }


    /**
     * @param timeFinished the Time Finished.
     */
    public void setTimeFinished(DateTime timeFinished) {
        this.timeFinished = timeFinished;
    }


    /**
     * @return the Time Processed
     */
    public DateTime getTimeProcessed() {
        return timeProcessed;
    }


    /**
     * @param timeProcessed the Time Processed
     */
    public void setTimeProcessed(DateTime timeProcessed) {
        this.timeProcessed = timeProcessed;
    }


    /**
     * @return the Competition Name.
     */
    public String getCompetitionName() {
        return competitionName;
    }


    /**
     * @param competitionName the Competition Name.
     */
    public void setCompetitionName(String competitionName) {
        this.competitionName = competitionName;
    }


    /**
     * @return Match time.
     */
    public DateTime getMatchTime() {
        return matchTime;
    }


    /**
     * @param matchTime Match time.
     */
    public void setMatchTime(DateTime matchTime) {
        this.matchTime = matchTime;
    }


    /**
     * @return The Period.
     */
    public int getPeriod() {
        return period;
    }


    /**
     * @param period The period
     */
    public void setPeriod(int period) {
        this.period = period;
    }


    /**
     * @return the Update time
     */
    public DateTime getUpdatedTime() {
        return updatedTime;
    }


    /**
     * @param updatedTime The Update Time
     */
    public void setUpdatedTime(DateTime updatedTime) {
        this.updatedTime = updatedTime;
    }


    /**
     * @return The premium status
     */
    public boolean isPremium() {
        return premium;
    }


    /**
     * @param premium The Premium status
     */
    public void setPremium(boolean premium) {
        this.premium = premium;
    }


    /**
     * @return Price
     */
    public int getPrice() {
        return price;
    }


    /**
     * @param price Price
     */
    public void setPrice(int price) {
        this.price = price;
    }


    /**
     * @return Reward
     */
    public int getReward() {
        return reward;
    }


    /**
     * @param reward The reward
     */
    public void setReward(int reward) {
        this.reward = reward;
    }


    /**
     * @return The priceD
     */
    public int getPriceD() {
        return priceD;
    }


    /**
     * @param priceD The priceD
     */
    public void setPriceD(int priceD) {
        this.priceD = priceD;
    }


    /**
     * @return The priceF
     */
    public int getPriceF() {
        return priceF;
    }


    /**
     * @param priceF The priceF
     */
    public void setPriceF(int priceF) {
        this.priceF = priceF;
    }


    /**
     * @return The priceSd
     */
    public int getPriceSd() {
        return priceSd;
    }


    /**
     * @param priceSd The priceSd
     */
    public void setPriceSd(int priceSd) {
        this.priceSd = priceSd;
    }


    /**
     * @return The priceSp
     */
    public int getPriceSp() {
        return priceSp;
    }


    /**
     * @param priceSp The priceSp
     */
    public void setPriceSp(int priceSp) {
        this.priceSp = priceSp;
    }


    /**
     * @return The priceSs
     */
    public int getPriceSs() {
        return priceSs;
    }


    /**
     * @param priceSs The priceSs
     */
    public void setPriceSs(int priceSs) {
        this.priceSs = priceSs;
    }


    /**
     * @return The priceSw
     */
    public int getPriceSw() {
        return priceSw;
    }


    /**
     * @param priceSw The priceSw
     */
    public void setPriceSw(int priceSw) {
        this.priceSw = priceSw;
    }


    /**
     * @return The priceSwap
     */
    public int getPriceSwap() {
        return priceSwap;
    }


    /**
     * @param priceSwap The priceSwap
     */
    public void setPriceSwap(int priceSwap) {
        this.priceSwap = priceSwap;
    }


    /**
     * @return The durationD
     */
    public int getDurationD() {
        return durationD;
    }


    /**
     * @param durationD The durationD
     */
    public void setDurationD(int durationD) {
        this.durationD = durationD;
    }


    /**
     * @return The durationF
     */
    public int getDurationF() {
        return durationF;
    }


    /**
     * @param durationF The durationF
     */
    public void setDurationF(int durationF) {
        this.durationF = durationF;
    }


    /**
     * @return The durationSd
     */
    public int getDurationSd() {
        return durationSd;
    }


    /**
     * @param durationSd The durationSd
     */
    public void setDurationSd(int durationSd) {
        this.durationSd = durationSd;
    }


    /**
     * @return The durationSp
     */
    public int getDurationSp() {
        return durationSp;
    }


    /**
     * @param durationSp The durationSp
     */
    public void setDurationSp(int durationSp) {
        this.durationSp = durationSp;
    }


    /**
     * @return The durationSs
     */
    public int getDurationSs() {
        return durationSs;
    }


    /**
     * @param durationSs The durationSs
     */
    public void setDurationSs(int durationSs) {
        this.durationSs = durationSs;
    }


    /**
     * @return The durationSw
     */
    public int getDurationSw() {
        return durationSw;
    }


    /**
     * @param durationSw The durationSw
     */
    public void setDurationSw(int durationSw) {
        this.durationSw = durationSw;
    }


    /**
     * @return The multiplierD
     */
    public int getMultiplierD() {
        return multiplierD;
    }


    /**
     * @param multiplierD The multiplierD
     */
    public void setMultiplierD(int multiplierD) {
        this.multiplierD = multiplierD;
    }


    /**
     * @return The multiplierF
     */
    public int getMultiplierF() {
        return multiplierF;
    }


    /**
     * @param multiplierF The multiplierF
     */
    public void setMultiplierF(int multiplierF) {
        this.multiplierF = multiplierF;
    }


    /**
     * @return The multiplierSd
     */
    public int getMultiplierSd() {
        return multiplierSd;
    }


    /**
     * @param multiplierSd The multiplierSd
     */
    public void setMultiplierSd(int multiplierSd) {
        this.multiplierSd = multiplierSd;
    }


    /**
     * @return The multiplierSp
     */
    public int getMultiplierSp() {
        return multiplierSp;
    }


    /**
     * @param multiplierSp The multiplierSp
     */
    public void setMultiplierSp(int multiplierSp) {
        this.multiplierSp = multiplierSp;
    }


    /**
     * @return The multiplierSs
     */
    public int getMultiplierSs() {
        return multiplierSs;
    }


    /**
     * @param multiplierSs The multiplierSs
     */
    public void setMultiplierSs(int multiplierSs) {
        this.multiplierSs = multiplierSs;
    }


    /**
     * @return The multiplierSw
     */
    public int getMultiplierSw() {
        return multiplierSw;
    }


    /**
     * @param multiplierSw The multiplierSw
     */
    public void setMultiplierSw(int multiplierSw) {
        this.multiplierSw = multiplierSw;
    }

}
