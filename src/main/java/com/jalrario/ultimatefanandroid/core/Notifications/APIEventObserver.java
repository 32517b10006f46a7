/*
 * Reference-counts one Pusher channel, whose name each subclass supplies. subscribe raises the
 * count and subscribes only when no channel is held. unsubscribe lowers it, and at zero leaves the
 * channel at once when connected. Otherwise it registers a one-shot CONNECTED listener that
 * rechecks through leaveIfUnused. bind uses the held channel directly, so a successful subscribe
 * must come first.
 */
package com.jalrario.ultimatefanandroid.core.Notifications;

import com.pusher.client.Pusher;
import com.pusher.client.channel.Channel;
import com.pusher.client.channel.SubscriptionEventListener;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;

import timber.log.Timber;

public abstract class APIEventObserver implements EventObserver {

    protected Channel mChannel;
    private Pusher mPusher;
    /**
     * Number of outstanding subscribe calls. When unsubscribe drives it below zero, it is reset to
     * zero.
     */
    private Integer mRetainCount = 0;

    protected APIEventObserver(Pusher pusher) {
        mPusher = pusher;
    }

    public abstract String getChannelName();

    synchronized public void subscribe() {
        Timber.i("Subscribe, channel: " + getChannelName() + ", count: " + mRetainCount);
        mRetainCount++;
        // Only the first subscriber, or the first one after the channel was left, contacts Pusher;
        // later calls only count.
        if (mChannel == null) {
            try {
                // If this throws IllegalArgumentException, mChannel stays null and the next
                // subscribe call tries again.
                mChannel = mPusher.subscribe(getChannelName());
            } catch (IllegalArgumentException e) {

            }
        }
    }

    synchronized public void unsubscribe() {
        mRetainCount--;
        // The channel is left only while connected. Otherwise it is left on the next connect, if
        // the count is still zero then.
        if (mRetainCount == 0 && mPusher.getConnection() != null && mPusher.getConnection().getState() == ConnectionState.CONNECTED) {
            mPusher.unsubscribe(getChannelName());
            mChannel = null;
        } else if (mRetainCount == 0 && mChannel != null && mPusher.getConnection() != null) {
            mPusher.getConnection().bind(ConnectionState.CONNECTED, new ConnectionEventListener() {
                @Override
                public void onConnectionStateChange(ConnectionStateChange change) {
                    // The listener unbinds itself first so that it runs for a single reconnect
                    // only.
                    mPusher.getConnection().unbind(ConnectionState.CONNECTED, this);
                    leaveIfUnused();
                }

                @Override
                public void onError(String message, String code, Exception e) {
                }
            });
        } else if (mRetainCount < 0) {
            mRetainCount = 0;
        }
        Timber.i("Unsubscribe, channel: " + getChannelName() + "count: " + mRetainCount);
    }

    synchronized private void leaveIfUnused() {
        // The count is checked again because subscribe may have run between the offline
        // unsubscribe and the reconnect.
        if (mRetainCount == 0 && mChannel != null && mPusher.getConnection().getState() == ConnectionState.CONNECTED) {
            mPusher.unsubscribe(getChannelName());
            mChannel = null;
        }
    }

    /**
     * Throws NullPointerException if no channel is held, that is, before a successful subscribe or
     * after the channel was left.
     */
    public void bind(String eventName, SubscriptionEventListener listener) {
        mChannel.bind(eventName, listener);
    }

    public Channel getmChannel() {
        return mChannel;
    }

}
