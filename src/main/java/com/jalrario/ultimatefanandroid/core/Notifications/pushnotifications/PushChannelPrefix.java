/*
 * Prefixes for push topic names, each followed by an id; for example, LINEUPS with match 7 gives
 * "match_lineups7".
 */
package com.jalrario.ultimatefanandroid.core.Notifications.pushnotifications;

public enum PushChannelPrefix {

    MATCH("in_match"),
    PARTY("party"),
    LINEUPS("match_lineups"),
    GROUP("group"),
    TEAM("team"),
    USER("user");

    private final String channelPrefix;

    PushChannelPrefix(String channelPrefix) {
        this.channelPrefix = channelPrefix;
    }

    public String getChannelPrefix() {
        return channelPrefix;
    }
}
