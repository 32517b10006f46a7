package com.jalrario.ultimatefanandroid.core.Models.Gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalrario.ultimatefanandroid.core.Domain.id.TeamId;

import java.io.Serializable;

/**
 * The GSON object of the Team retrieved from the server.
 */
public class Team implements Serializable {

    /**
     * This comes from the "id" key and is separate from teamId, which is read from "team_id".
     */
    @SerializedName("id")
    @Expose
    public int id;

    /**
     * Each competition flag is independent, so a team may have several set to true. Any flag whose
     * key is missing reads as false.
     */
    @SerializedName("competition_epl")
    @Expose
    public boolean competitionEpl;

    @SerializedName("competition_la_liga")
    @Expose
    public boolean competitionLaLiga;

    @SerializedName("competition_other")
    @Expose
    public boolean competitionOther;

    @SerializedName("competition_champions_league")
    @Expose
    public boolean competitionChampionsLeague;

    @SerializedName("competition_europa")
    @Expose
    public boolean competitionEuropa;

    @SerializedName("competition_seria_a")
    @Expose
    public boolean competitionSeriaA;

    /**
     * Team is held by the Serializable Match, so TeamId must be Serializable too or writing a
     * Match throws NotSerializableException. This field is null when team_id is absent, and
     * passing it then to TeamCrestURLRetriever.getTeamCrestURL throws NullPointerException.
     */
    @SerializedName("team_id")
    @Expose
    public TeamId teamId;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("short_name")
    @Expose
    public String shortName;

    /**
     * Kept as the raw string, unlike Match.updatedTime, so whatever format the server sends passes
     * through unparsed.
     */
    @SerializedName("updated_time")
    @Expose
    public String updatedTime;

    /**
     * Absent key means false.
     */
    @SerializedName("can_be_favorite")
    @Expose
    public boolean canBeFavorite;

    /**
     * Stored exactly as received; null when the key is missing.
     */
    @SerializedName("hash_tag")
    @Expose
    public String hashTag;


    /**
     * @return The id
     */
    public int getId() {
        return id;
    }


    /**
     * @param id The id
     */
    public void setId(int id) {
        this.id = id;
    }


    /**
     * @return The competitionEpl
     */
    public boolean isCompetitionEpl() {
        return competitionEpl;
    }


    /**
     * @param competitionEpl The competition_epl
     */
    public void setCompetitionEpl(boolean competitionEpl) {
        this.competitionEpl = competitionEpl;
    }


    /**
     * @return The competitionLaLiga
     */
    public boolean isCompetitionLaLiga() {
        return competitionLaLiga;
    }


    /**
     * @param competitionLaLiga The competition_la_liga
     */
    public void setCompetitionLaLiga(boolean competitionLaLiga) {
        this.competitionLaLiga = competitionLaLiga;
    }


    /**
     * @return The competitionOther
     */
    public boolean isCompetitionOther() {
        return competitionOther;
    }


    /**
     * @param competitionOther The competition_other
     */
    public void setCompetitionOther(boolean competitionOther) {
        this.competitionOther = competitionOther;
    }


    /**
     * @return The competitionChampionsLeague
     */
    public boolean isCompetitionChampionsLeague() {
        return competitionChampionsLeague;
    }


    /**
     * @param competitionChampionsLeague The competition_champions_league
     */
    public void setCompetitionChampionsLeague(boolean competitionChampionsLeague) {
        this.competitionChampionsLeague = competitionChampionsLeague;
    }


    /**
     * @return The competitionEuropa
     */
    public boolean isCompetitionEuropa() {
        return competitionEuropa;
    }


    /**
     * @param competitionEuropa The competition_europa
     */
    public void setCompetitionEuropa(boolean competitionEuropa) {
        this.competitionEuropa = competitionEuropa;
    }


    /**
     * @return The competitionSeriaA
     */
    public boolean isCompetitionSeriaA() {
        return competitionSeriaA;
    }


    /**
     * @param competitionSeriaA The competition_seria_a
     */
    public void setCompetitionSeriaA(boolean competitionSeriaA) {
        this.competitionSeriaA = competitionSeriaA;
    }


    /**
     * @return The teamId
     */
    public TeamId getTeamId() {
        return teamId;
    }


    /**
     * @param teamId The team_id
     */
    public void setTeamId(TeamId teamId) {
        this.teamId = teamId;
    }


    /**
     * @return The name
     */
    public String getName() {
        return name;
    }


    /**
     * @param name The name
     */
    public void setName(String name) {
        this.name = name;
    }


    /**
     * @return The shortName
     */
    public String getShortName() {
        return shortName;
    }


    /**
     * @param shortName The short_name
     */
    public void setShortName(String shortName) {
        this.shortName = shortName;
    }


    /**
     * @return The updatedTime
     */
    public String getUpdatedTime() {
        return updatedTime;
    }


    /**
     * @param updatedTime The updated_time
     */
    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }


    /**
     * @return The canBeFavorite
     */
    public boolean isCanBeFavorite() {
        return canBeFavorite;
    }


    /**
     * @param canBeFavorite The can_be_favorite
     */
    public void setCanBeFavorite(boolean canBeFavorite) {
        this.canBeFavorite = canBeFavorite;
    }


    /**
     * @return The hashTag
     */
    public String getHashTag() {
        return hashTag;
    }


    /**
     * @param hashTag The hash_tag
     */
    public void setHashTag(String hashTag) {
        this.hashTag = hashTag;
    }

}
