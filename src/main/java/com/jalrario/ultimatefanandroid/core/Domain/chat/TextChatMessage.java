/*
 * Chat message carrying user text. After the base constructor runs, it reads the payload, turns
 * the HTML content into plain text and keeps the sender's name, id and picture. A second
 * constructor builds one from a date, id and user without any payload.
 */
package com.jalrario.ultimatefanandroid.core.Domain.chat;

import android.text.Html;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.jalrario.ultimatefanandroid.core.Domain.id.ChatMsgId;
import com.jalrario.ultimatefanandroid.core.Domain.id.UserId;

import java.util.Map;

import org.joda.time.DateTime;

/**
 * Payload keys: "username", "user_id", "content", "displayPicture".
 */
public class TextChatMessage extends ChatMessage {

    private String mContent;
    private String mUsername;
    /**
     * Shadows the base class's user id; getUserId returns this copy, which both constructors fill.
     */
    private UserId mUserId;
    private String mSenderDisplayPicture;

    @JsonCreator
    public TextChatMessage(Map<String, Object> data) {
        super(data);
        Map<String, Object> payload = (Map<String, Object>) data.get("payload");
        if (payload != null) {
            setChatMessageType(ChatMessageType.TEXT);
            // Html.fromHtml drops tags and decodes entities, so "<b>hi</b> &amp; bye" becomes "hi
            // & bye".
            this.mContent = Html.fromHtml((String) payload.get("content")).toString();
            this.mUsername = (String) payload.get("username");
            // Casting the Object to int unboxes an Integer, so user_id must be present and
            // integral.
            int userId = (int)payload.get("user_id");
            this.mUserId = new UserId((long)userId);
            this.mSenderDisplayPicture = (String) payload.get("displayPicture");
        }
    }


    /**
     * The fields parsed from the payload, other than the user id, stay null with this constructor.
     */
    public TextChatMessage(DateTime mDateTime, ChatMsgId mChatMsgId, UserId mUserId) {
        super(mDateTime, mChatMsgId, mUserId);
        this.mUserId = mUserId;
    }

    public String getContent() {
        return mContent;
    }

    public String getmUsername() {
        return mUsername;
    }

    public String getAvatarURL() {
        return mSenderDisplayPicture;
    }

    @Override
    public UserId getUserId() {
        return mUserId;
    }

}
