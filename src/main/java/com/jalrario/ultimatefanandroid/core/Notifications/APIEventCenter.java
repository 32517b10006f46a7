/*
 * Holds one shared Pusher connection and hands out channel observers for users and parties.
 * getInstance lazily creates the single instance, whose constructor builds the client and connects
 * at once, logging only connection errors. Each observer is built against the shared client and
 * kept in a per-type list. A request returns the listed observer that equals the new one when
 * there is one, so equal observers share one object and one subscription count.
 */
package com.jalrario.ultimatefanandroid.core.Notifications;

import com.pusher.client.Pusher;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;
import com.jalrario.ultimatefanandroid.core.Domain.id.UserId;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class APIEventCenter {

    private static APIEventCenter _instance;
    private Pusher mPusher;

    private List<UserEventObserver> mUserEventObservers = new ArrayList<>();
    private List<PartyEventObserver> mPartyEventObservers = new ArrayList<>();

    private APIEventCenter() {
        mPusher = new Pusher("YOUR_PUSHER_APP_KEY");
        // The listener is registered for every connection state, but only errors produce output;
        // state changes are ignored.
        mPusher.connect(new ConnectionEventListener() {
            @Override
            public void onConnectionStateChange(ConnectionStateChange change) {
            }

            @Override
            public void onError(String message, String code, Exception e) {
                Timber.e(e, code + " - " + message);
            }
        }, ConnectionState.ALL);
    }

    /**
     * Synchronized so that two threads racing on the first call cannot both construct an instance
     * and open two connections.
     */
    public static synchronized APIEventCenter getInstance() {
        if (_instance == null) {
            _instance = new APIEventCenter();
        }
        return _instance;
    }

    public UserEventObserver getUserEventObserver(UserId userId) {
        // A fresh observer is built on every call and is simply dropped when an equal one is
        // already listed.
        return addOrGetObserver(new UserEventObserver(mPusher, userId), mUserEventObservers);
    }

    public PartyEventObserver getPartyEventObserver(String partyId) {
        return addOrGetObserver(new PartyEventObserver(mPusher, partyId), mPartyEventObservers);
    }

    <T> T addOrGetObserver(T newObserver, List<T> observers) {
        // contains and indexOf both match by equals, so the stored instance is returned rather
        // than the new one, and its subscribe count keeps growing across callers.
        if (observers.contains(newObserver)) {
            return observers.get(observers.indexOf(newObserver));
        }
        observers.add(newObserver);
        return newObserver;
    }
}
