/*
 * Chat message recording a player swap, marked SWAP, that reads the status, picture, minute,
 * outgoing and incoming player ids, price and trade id from the payload after the base constructor
 * reads the shared fields.
 */
package com.jalrario.ultimatefanandroid.core.Domain.chat;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.jalrario.ultimatefanandroid.core.Domain.id.TradeId;

import java.util.Map;

public class SwapChatMessage extends ChatMessage {

    private String status;
    private String displayPicture;
    private long outPlayerId;
    private long inPlayerId;
    private int minute;
    private int price;
    private TradeId tradeId;

    /**
     * Unlike the other subclasses, this sets the SWAP type even without a payload; minute, both
     * player ids and price must then be Integers, since they unbox into primitives.
     */
    @JsonCreator
    public SwapChatMessage(Map<String, Object> data) {
        super(data);
        setChatMessageType(ChatMessageType.SWAP);
        Map<String, Object> payload = (Map<String, Object>) data.get("payload");
        if (payload != null) {
            status = (String) payload.get("status");
            displayPicture = (String) payload.get("displayPicture");
            minute = (Integer) payload.get("minute");
            // The Integer unboxes and widens to long, so 12 becomes 12L.
            outPlayerId = (Integer) payload.get("out_player_id");
            inPlayerId = (Integer) payload.get("in_player_id");
            price = (Integer) payload.get("price");
            // String.valueOf accepts either a number or a text id, turning 17 into "17".
            tradeId = new TradeId(String.valueOf(payload.get("trade_id")));
        }
    }

    public String getStatus() {
        return status;
    }

    public String getDisplayPicture() {
        return displayPicture;
    }

    public long getOutPlayerId() {
        return outPlayerId;
    }

    public long getInPlayerId() {
        return inPlayerId;
    }

    public int getMinute() {
        return minute;
    }

    public int getPrice() {
        return price;
    }

}
