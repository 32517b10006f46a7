// Stand-in for the Pusher realtime client (the vendor's service can't be had here): instead of a
// websocket to the vendor's host, a background thread long-polls the game-server stand-in at the
// ufl.server setting (stand-in/events?channels=...&after=N) for the events of the subscribed
// channels, and hands each one to the listeners bound on its channel and event name, on one event
// thread as the real client does.
package com.pusher.client;

import com.pusher.client.channel.Channel;
import com.pusher.client.channel.SubscriptionEventListener;
import com.pusher.client.connection.Connection;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Pusher {

    private static final String SERVER_URL = System.getProperty("ufl.server", "http://localhost:8642/");
    private static final int RETRY_MS = 1000;

    private final Map<String, ChannelImpl> channels = new LinkedHashMap<>();
    private final Map<ConnectionEventListener, Set<ConnectionState>> connectionListeners = new LinkedHashMap<>();
    private final ExecutorService eventThread = Executors.newSingleThreadExecutor(task -> {
        Thread t = new Thread(task, "pusher-stand-in-events");
        t.setDaemon(true);
        return t;
    });
    private final Connection connection = new Connection() {
        @Override
        public ConnectionState getState() {
            return state;
        }

        // A listener bound here with ConnectionState.ALL hears no change in this stub, because
        // changeState picks listeners only by the new state; in the Pusher client a listener bound
        // to ALL hears every change.
        @Override
        public void bind(ConnectionState boundTo, ConnectionEventListener listener) {
            synchronized (Pusher.this) {
                Set<ConnectionState> bound = connectionListeners.get(listener);
                if (bound == null) {
                    bound = EnumSet.noneOf(ConnectionState.class);
                    connectionListeners.put(listener, bound);
                }
                bound.add(boundTo);
            }
        }

        @Override
        public boolean unbind(ConnectionState boundTo, ConnectionEventListener listener) {
            synchronized (Pusher.this) {
                Set<ConnectionState> bound = connectionListeners.get(listener);
                if (bound == null) {
                    return false;
                }
                bound.remove(boundTo);
                if (bound.isEmpty()) {
                    connectionListeners.remove(listener);
                }
                return true;
            }
        }
    };
    private volatile ConnectionState state = ConnectionState.DISCONNECTED;
    /** Bumped on every subscribe and unsubscribe, so a poll knows the channel set changed under it. */
    private int channelsVersion;
    private Thread poller;

    /**
     * The key is ignored in this stub, while the Pusher client uses it to pick the app on the
     * vendor's service; here the ufl.server setting alone decides where events come from.
     */
    public Pusher(String apiKey) {
    }

    public Connection getConnection() {
        return connection;
    }

    /**
     * Binds the listener to the given states (none or ALL: every change) and starts the connection
     * unless it runs already.
     */
    public synchronized void connect(ConnectionEventListener listener, ConnectionState... states) {
        if (listener != null) {
            Set<ConnectionState> bound = states.length == 0 || Arrays.asList(states).contains(ConnectionState.ALL)
                    ? EnumSet.allOf(ConnectionState.class) : EnumSet.copyOf(Arrays.asList(states));
            connectionListeners.put(listener, bound);
        }
        if (poller == null) {
            changeState(ConnectionState.CONNECTING);
            poller = new Thread(this::poll, "pusher-stand-in-connection");
            poller.setDaemon(true);
            poller.start();
        }
    }

    /**
     * Events on the channel reach its bound listeners from the next poll on. A channel already
     * subscribed is refused, as by the real client.
     */
    public synchronized Channel subscribe(String channelName) {
        if (channels.containsKey(channelName)) {
            throw new IllegalArgumentException("Already subscribed to a channel with name " + channelName);
        }
        ChannelImpl channel = new ChannelImpl();
        channels.put(channelName, channel);
        channelsVersion++;
        return channel;
    }

    public synchronized void unsubscribe(String channelName) {
        if (state != ConnectionState.CONNECTED) {
            throw new IllegalStateException("Cannot unsubscribe from channel " + channelName + " while not connected");
        }
        if (channels.remove(channelName) != null) {
            channelsVersion++;
        }
    }

    private void poll() {
        Long after = null;
        while (true) {
            String names;
            int version;
            synchronized (this) {
                names = String.join(",", channels.keySet());
                version = channelsVersion;
            }
            try {
                JSONObject answer = get(SERVER_URL + "stand-in/events?channels=" + URLEncoder.encode(names, "UTF-8")
                        + (after == null ? "" : "&after=" + after));
                if (state != ConnectionState.CONNECTED) {
                    changeState(ConnectionState.CONNECTED);
                }
                long last = answer.getLong("last");
                long delivered = after == null ? last : Math.min(after, last);
                JSONArray events = answer.getJSONArray("events");
                for (int i = 0; i < events.length(); i++) {
                    JSONObject event = events.getJSONObject(i);
                    deliver(event.getString("channel"), event.getString("event"), event.getString("data"));
                    delivered = Math.max(delivered, event.getLong("id"));
                }
                synchronized (this) {
                    // Channels added while this poll ran have not been asked for past the last event
                    // delivered, so the cursor moves only that far then.
                    after = version == channelsVersion ? last : delivered;
                }
            } catch (IOException | JSONException e) {
                if (state != ConnectionState.RECONNECTING) {
                    for (final ConnectionEventListener listener : listeners(null)) {
                        eventThread.execute(() -> listener.onError(e.toString(), null, e));
                    }
                    changeState(ConnectionState.RECONNECTING);
                }
                try {
                    Thread.sleep(RETRY_MS);
                } catch (InterruptedException stop) {
                    return;
                }
            }
        }
    }

    private void deliver(final String channelName, final String eventName, final String data) {
        List<SubscriptionEventListener> bound = new ArrayList<>();
        synchronized (this) {
            ChannelImpl channel = channels.get(channelName);
            if (channel != null && channel.listeners.containsKey(eventName)) {
                bound.addAll(channel.listeners.get(eventName));
            }
        }
        for (final SubscriptionEventListener listener : bound) {
            eventThread.execute(() -> listener.onEvent(channelName, eventName, data));
        }
    }

    private void changeState(ConnectionState newState) {
        final ConnectionStateChange change = new ConnectionStateChange(state, newState);
        state = newState;
        for (final ConnectionEventListener listener : listeners(newState)) {
            eventThread.execute(() -> listener.onConnectionStateChange(change));
        }
    }

    /** The connection listeners bound to the state, or all of them for null. */
    private synchronized List<ConnectionEventListener> listeners(ConnectionState boundTo) {
        List<ConnectionEventListener> list = new ArrayList<>();
        for (Map.Entry<ConnectionEventListener, Set<ConnectionState>> e : connectionListeners.entrySet()) {
            if (boundTo == null || e.getValue().contains(boundTo)) {
                list.add(e.getKey());
            }
        }
        return list;
    }

    private static JSONObject get(String url) throws IOException, JSONException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(30000);
        c.setUseCaches(false);
        try {
            if (c.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + c.getResponseCode() + " from " + url);
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return new JSONObject(new String(out.toByteArray(), "UTF-8"));
            }
        } finally {
            c.disconnect();
        }
    }

    private final class ChannelImpl implements Channel {

        private final Map<String, Set<SubscriptionEventListener>> listeners = new HashMap<>();

        @Override
        public void bind(String eventName, SubscriptionEventListener listener) {
            synchronized (Pusher.this) {
                Set<SubscriptionEventListener> set = listeners.get(eventName);
                if (set == null) {
                    set = new LinkedHashSet<>();
                    listeners.put(eventName, set);
                }
                set.add(listener);
            }
        }

        @Override
        public void unbind(String eventName, SubscriptionEventListener listener) {
            synchronized (Pusher.this) {
                Set<SubscriptionEventListener> set = listeners.get(eventName);
                if (set != null) {
                    set.remove(listener);
                }
            }
        }
    }
}
