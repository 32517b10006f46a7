/*
 * Wraps a chat message id string so it can be compared by value: equals compares the wrapped
 * strings, and toString returns the bare string.
 */
package com.jalrario.ultimatefanandroid.core.Domain.id;

public class ChatMsgId {

    private String mChatMsgId;

    public String getChatMsgId() {
        return mChatMsgId;
    }

    public ChatMsgId(String chatMsgId) {
        mChatMsgId = chatMsgId;
    }

    @Override
    public String toString() {
        return mChatMsgId;
    }

    @Override
    public boolean equals(Object object) {
        // The wrapped string is dereferenced here, so an instance must hold a non-null id before
        // equals is called on it.
        if (object != null && object instanceof ChatMsgId) {
            return mChatMsgId.equals(((ChatMsgId) object).mChatMsgId);
        }

        return false;
    }
}
