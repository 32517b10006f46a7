/*
 * Holds one invite record parsed by Gson. Each field is bound to a JSON key through
 * @SerializedName, and @Expose marks it for inclusion when Gson is set to honour that annotation.
 * The admin and guest keys are read as UserId values and match_id as a boxed Long, so any absent
 * key leaves its field null.
 */
package com.jalrario.ultimatefanandroid.core.API.Model.invites;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalrario.ultimatefanandroid.core.Domain.id.UserId;

public class GameInvite {
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("admin")
    @Expose
    private UserId admin;

    /**
     * PrivateGamesInvitesResponse uses this string as the key for dropping duplicate invites, so
     * two invites with the same party collapse to one.
     */
    @SerializedName("party")
    @Expose
    private String party;

    @SerializedName("guest")
    @Expose
    private UserId guest;

    @SerializedName("match_id")
    @Expose
    private Long matchId;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public UserId getAdmin() {
        return admin;
    }

    public void setAdmin(UserId admin) {
        this.admin = admin;
    }

    public String getParty() {
        return party;
    }

    public void setParty(String party) {
        this.party = party;
    }

    public UserId getGuest() {
        return guest;
    }

    public void setGuest(UserId guest) {
        this.guest = guest;
    }

    public Long getMatchId() {
        return matchId;
    }

    public void setMatchId(Long matchId) {
        this.matchId = matchId;
    }
}
