/*
 * Holds server-sent prices and settings that Jackson maps from JSON, ignoring keys with no
 * declared field instead of failing. Most values are primitive ints, so an absent key leaves 0
 * rather than null, and NON_NULL exclusion only affects adProvider and friendInviteRewards on
 * output. Keys outside the property order list are written after the four listed ones.
 */
package com.jalrario.ultimatefanandroid.core.Domain.party;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "swap",
        "draft_averages",
        "referral",
        "ad_provider"
})
public class Prices {
    @JsonProperty("swap")
    private int swap;
    @JsonProperty("draft_averages")
    private int draftAverages;
    @JsonProperty("share_draft")
    private int shareDraft;
    @JsonProperty("referral")
    private int referral;
    @JsonProperty("ad_provider")
    private String adProvider;
    // Kept as the raw int from JSON with no unit conversion; whatever unit the server sends is
    // stored as is.
    @JsonProperty("reward_video_time_gap")
    private int rewardVideoTimeGap;
    @JsonProperty("powerup_boosted_video")
    private int powerupBoostedVideo;
    // These switches are plain ints, not booleans, and read 0 when the JSON omits them.
    @JsonProperty("pollfish_on")
    private int pollfishSwitch;
    @JsonProperty("euro16")
    private int euro16Switch;
    // Has a getter but no setter; only Jackson fills it, through this field annotation, and it
    // stays null when the key is absent.
    @JsonProperty("friend_rewards")
    private List<FriendTokenReward> friendInviteRewards;

    public int getSwap() {
        return swap;
    }

    public void setSwap(int swap) {
        this.swap = swap;
    }

    public int getDraftAverages() {
        return draftAverages;
    }

    public void setDraftAverages(int draftAverages) {
        this.draftAverages = draftAverages;
    }

    public int getShareDraft() {
        return shareDraft;
    }

    public void setShareDraft(int shareDraft) {
        this.shareDraft = shareDraft;
    }

    public int getReferral() {
        return referral;
    }

    public void setReferral(int referral) {
        this.referral = referral;
    }

    public String getAdProvider() {
        return adProvider;
    }

    public void setAdProvider(String adProvider) {
        this.adProvider = adProvider;
    }

    public int getRewardVideoTimeGap() {
        return rewardVideoTimeGap;
    }

    public void setRewardVideoTimeGap(int videoGap) {
        this.rewardVideoTimeGap = videoGap;
    }

    public int getPowerupBoostedVideo() {
        return powerupBoostedVideo;
    }

    public void setPowerupBoostedVideo(int powerupBoostedVideo) {
        this.powerupBoostedVideo = powerupBoostedVideo;
    }

    public int getPollfishSwitch() {
        return pollfishSwitch;
    }

    public void setPollfishSwitch(int pollfishSwitch) {
        this.pollfishSwitch = pollfishSwitch;
    }

    public int getEuro16Switch() {
        return euro16Switch;
    }

    public void setEuro16Switch(int euro16Switch) {
        this.euro16Switch = euro16Switch;
    }

    public List<FriendTokenReward> getFriendInviteRewards() {
        return friendInviteRewards;
    }
}
