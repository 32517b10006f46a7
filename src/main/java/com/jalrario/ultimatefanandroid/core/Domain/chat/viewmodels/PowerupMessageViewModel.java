/*
 * Wraps a power-up chat message by reference and forwards the minute and power-up kind to it on
 * each call, so later changes to the message show through; it also inherits the party lookup.
 */
package com.jalrario.ultimatefanandroid.core.Domain.chat.viewmodels;

import com.jalrario.ultimatefanandroid.core.Domain.chat.PowerUpChatMessage;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.PowerUpType;

public class PowerupMessageViewModel extends ChatMessageViewModel {

    private PowerUpChatMessage mPowerUpChatMessage;

    public PowerupMessageViewModel(PowerUpChatMessage powerUpChatMessage) {
        super();
        this.mPowerUpChatMessage = powerUpChatMessage;
    }

    public Integer getMinute() {
        return mPowerUpChatMessage.getMinute();
    }

    public PowerUpType getPowerupType() {
        return mPowerUpChatMessage.getPowerUpType();
    }

}
