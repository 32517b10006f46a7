/*
 * Jackson model of a match's power-up settings: an entry price, a list of per-type power-up
 * entries, a swap price, a reward and two draft values. getPowerUpInfo searches that list for a
 * single type.
 */
package com.jalrario.ultimatefanandroid.core.API.Model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.PowerUpType;

import java.util.List;

/**
 * Written in the listed order with draft_share and draft_scout after it; NON_NULL drops a null
 * powerups list, while the ints are always written.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"price", "powerups", "swap_price", "reward"})
public class PowerUpsMatchInfo {

    @JsonProperty("price")
    private int price;

    @JsonProperty("powerups")
    private List<PowerUpInfo> powerUpsInfo;

    @JsonProperty("swap_price")
    private int swapPrice;

    @JsonProperty("reward")
    private int reward;

    @JsonProperty("draft_share")
    private int draftShareReward;

    @JsonProperty("draft_scout")
    private int draftScout;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public List<PowerUpInfo> getPowerUpsInfo() {
        return powerUpsInfo;
    }

    public void setPowerUpsInfo(List<PowerUpInfo> powerUpsInfo) {
        this.powerUpsInfo = powerUpsInfo;
    }

    public int getSwapPrice() {
        return swapPrice;
    }

    public void setSwapPrice(int swapPrice) {
        this.swapPrice = swapPrice;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    // Linear scan that returns the first entry whose type matches by ==, or null when none does.
    // powerUpsInfo must be non-null, since a reply without "powerups" leaves it null.
    public PowerUpInfo getPowerUpInfo(PowerUpType type){
        for (int i = 0; i < powerUpsInfo.size(); i++){
            if (powerUpsInfo.get(i).getType() == type){
                return powerUpsInfo.get(i);
            }
        }

        return null;
    }

    public int getDraftScout() {
        return draftScout;
    }

    public void setDraftScout(int draftScout) {
        this.draftScout = draftScout;
    }

    public int getDraftShareReward() {
        return draftShareReward;
    }

    public void setDraftShareReward(int draftShareReward) {
        this.draftShareReward = draftShareReward;
    }
}
