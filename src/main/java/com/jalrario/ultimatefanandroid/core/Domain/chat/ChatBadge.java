/*
 * Holds one mutable, possibly null flag telling whether a chat has unread messages, given at
 * construction or set later.
 */
package com.jalrario.ultimatefanandroid.core.Domain.chat;

public class ChatBadge {

    private Boolean mUnreadMsgs;

    public ChatBadge(Boolean unreadMsgs) {
        this.mUnreadMsgs = unreadMsgs;
    }

    public void setUnreadMsgs(Boolean mUnreadMsgs) {
        this.mUnreadMsgs = mUnreadMsgs;
    }

    public Boolean getUnreadMsgs() {
        return mUnreadMsgs;
    }
}
