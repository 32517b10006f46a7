/*
 * Chat message recording a power-up use. After the base constructor reads the shared fields, it
 * reads the minute, the targeted user and player, the power-up kind and a picture string from the
 * payload, and exposes them through read-only getters.
 */
package com.jalrario.ultimatefanandroid.core.Domain.chat;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.jalrario.ultimatefanandroid.core.Domain.id.PlayerId;
import com.jalrario.ultimatefanandroid.core.Domain.id.UserId;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.PowerUpType;

import java.util.Map;

public class PowerUpChatMessage extends ChatMessage {

    private Integer mMinute;
    private UserId mTargetUserId;
    private PlayerId mTargetPlayerId;
    private PowerUpType mPowerUpType;
    private String displayPicture;

    public Integer getMinute() {
        return mMinute;
    }

    public UserId getTargetUserId() {
        return mTargetUserId;
    }

    public PlayerId getTargetPlayerId() {
        return mTargetPlayerId;
    }

    public PowerUpType getPowerUpType() {
        return mPowerUpType;
    }

    public String getDisplayPicture() {
        return this.displayPicture;
    }

    /**
     * The payload fields and the POWERUP type are set only when the payload is non-null; the two
     * target ids must then be present as Integers.
     */
    @JsonCreator
    public PowerUpChatMessage(Map<String, Object> data) {
        super(data);
        Map<String, Object> payload = (Map<String, Object>) data.get("payload");
        if (payload != null) {
            setChatMessageType(ChatMessageType.POWERUP);
            mMinute = (Integer) payload.get("minute");
            // Integer ids are widened to Long, e.g. user_target_id 5 becomes UserId(5L); the
            // power-up kind is resolved from its string id by PowerUpType.fromId.
            Long userTargetId = new Long((Integer) payload.get("user_target_id"));
            mTargetUserId = new UserId(userTargetId);
            Long playerId = new Long((Integer) payload.get("player_id_target"));
            mTargetPlayerId = new PlayerId(playerId);
            mPowerUpType = PowerUpType.fromId((String) payload.get("type"));
            this.displayPicture = (String) payload.get("displayPicture");
        }
    }

}
