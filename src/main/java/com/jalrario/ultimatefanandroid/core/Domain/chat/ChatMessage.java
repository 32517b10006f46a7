/*
 * Base type for chat messages that Jackson decodes from a map of fields. The "type" property picks
 * the subclass, whose constructor first calls the map constructor here for the shared fields (id,
 * timestamp, party, sender id and name) and then reads its own payload keys and sets the message
 * type. A second constructor builds a message directly from a date, id and user, without a party
 * or username. Equality and hashing depend only on the text of the message id.
 */
package com.jalrario.ultimatefanandroid.core.Domain.chat;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.jalrario.ultimatefanandroid.core.Domain.id.ChatMsgId;
import com.jalrario.ultimatefanandroid.core.Domain.id.PartyId;
import com.jalrario.ultimatefanandroid.core.Domain.id.UserId;

import java.util.Map;

import org.joda.time.DateTime;

/**
 * Jackson reads the "type" property to choose the subclass: "pc" gives TextChatMessage, "sw"
 * SwapChatMessage and "pw" PowerUpChatMessage.
 */
@JsonTypeInfo(property = "type", use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY)
@JsonSubTypes( {
        @JsonSubTypes.Type(value = TextChatMessage.class, name = "pc"),
        @JsonSubTypes.Type(value = SwapChatMessage.class, name = "sw"),
        @JsonSubTypes.Type(value = PowerUpChatMessage.class, name = "pw")
})
public abstract class ChatMessage implements ChatMessageLike{

    // Stays null until a subclass constructor calls setChatMessageType.
    private ChatMessageType mChatMessageType;
    private DateTime mDateTime;
    private ChatMsgId mChatMsgId;
    private UserId mUserId;
    private PartyId partyId;
    private String username;

    protected void setChatMessageType(ChatMessageType chatMessageType) {
        this.mChatMessageType = chatMessageType;
    }

    public ChatMessageType getChatMessageType() {
        return mChatMessageType;
    }

    public ChatMsgId getChatMsgId() {
        return mChatMsgId;
    }

    public DateTime getDateTime() {
        return mDateTime;
    }

    public UserId getUserId() {
        return mUserId;
    }

    public String getUsername() {
        return username;
    }

    // Requires the "id", "timestamp" and "payload" keys; "user_id" and "username" inside the
    // payload are optional and leave their fields null when absent.
    @JsonCreator
    public ChatMessage(Map<String, Object> data) {
        String type = (String) data.get("type");
        this.mChatMsgId = new ChatMsgId(data.get("id").toString());

        // The timestamp must arrive as a Long and is taken as epoch milliseconds.
        Long timestamp = (Long) data.get("timestamp");
        partyId = new PartyId((String) data.get("party_id"));
        mDateTime = new DateTime(timestamp);
        Map<String, Object> payload = (Map<String, Object>) data.get("payload");
        if (payload.containsKey("user_id")) {
            // The id arrives as an Integer and is widened, so user_id 42 becomes UserId(42L).
            mUserId = new UserId(new Long((Integer) payload.get("user_id")));
        }
        if (payload.containsKey("username")) {
            username = (String) payload.get("username");
        }
    }

    // Leaves the message type, party id and username null.
    public ChatMessage(DateTime mDateTime, ChatMsgId mChatMsgId, UserId mUserId) {
        this.mDateTime = mDateTime;
        this.mChatMsgId = mChatMsgId;
        this.mUserId = mUserId;
    }

    public PartyId getPartyId() {
        return partyId;
    }

    @Override
    public DateTime getChatDate() {
        return mDateTime;
    }

    // Hashes the id's string form, which keeps it consistent with equals.
    @Override
     public int hashCode() {
        return mChatMsgId.toString().hashCode();
    }

    // Two messages are equal when their ids print the same text, even across subclasses, e.g. a
    // text and a swap message that both have id "7".
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ChatMessage))
            return false;
        return ((ChatMessage) obj).mChatMsgId.toString().equals(this.mChatMsgId.toString());
    }

}
