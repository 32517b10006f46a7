package com.jalrario.ultimatefanandroid;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.Utils.DeviceUuidFactory;
import com.jalrario.ultimatefanandroid.core.API.Requests.LoginRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.VolleyNetworking;
import com.jalrario.ultimatefanandroid.core.Domain.Session;

import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.URI;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import stubs.server.GameServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the game-server stand-in and waits for the app's network answers, as the phone's main loop would. */
public final class AppTestSupport {

    public interface Condition {
        boolean holds();
    }

    private AppTestSupport() {
    }

    /** The stand-in on the port of the ufl.server setting, with a fresh world. */
    public static GameServer startServer() {
        GameServer server = GameServer.start(URI.create(VersionManager.SERVER_URL).getPort());
        server.reset();
        return server;
    }

    /** Runs the main looper until the condition holds, failing after ms milliseconds. */
    public static void waitFor(Condition condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) return;
            if (System.currentTimeMillis() > end) fail("condition not reached in " + ms + " ms");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Runs the main looper until the app's requests on the way are answered. A test that ends before would lose their
     * answers, and the app's own flags for them (a party or match "being updated") would stay set for the next test.
     */
    public static void answerRequestsInFlight() {
        waitFor(() -> {
            final int[] inFlight = new int[1];
            VolleyNetworking.getInstance().getRequestQueue().cancelAll(request -> {
                inFlight[0]++;
                return false;
            });
            return inFlight[0] == 0;
        }, 30000);
    }

    /**
     * Ends a test's screen: what it asked is answered while it is still shown and signed in; it closes; then the
     * session ends as in {@link #endSession()}.
     */
    public static void close(ActivityController<?> controller) {
        if (Session.getActiveSession() != null) answerRequestsInFlight();
        if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        endSession();
    }

    /**
     * The phone forgets the test's session (its cookie, user and event channel), as a new install would, and drops
     * what is still asked: answers and events of it would otherwise come in the next test, whose stand-in world is new.
     */
    public static void endSession() {
        if (Session.getActiveSession() != null) Session.getActiveSession().cleanUpSession();
        VolleyNetworking.getInstance().getRequestQueue().cancelAll(request -> true);
    }

    /** The first view under v, shown or not, whose text is the given one; null if none. */
    public static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A new account (password "secret12") signed in through the app's Session, as the sign-up screen does. */
    public static Session signUp(final String username) {
        final String uuid = new DeviceUuidFactory(RuntimeEnvironment.getApplication()).getDeviceUuid().toString();
        final Session[] session = new Session[1];
        new LoginRequests().signUp(username, username + "@example.com", "secret12", uuid,
                created -> Session.signIn(username, "secret12", null, uuid, s -> session[0] = s,
                        e -> fail("log-in failed: " + e.getMessage())),
                e -> fail("sign-up failed: " + e.getMessage()));
        waitFor(() -> session[0] != null, 10000);
        return session[0];
    }

    /** Another phone on the same stand-in, with its own session cookie kept apart from the app's. */
    public static final class OtherPhone {
        private final OkHttpClient http = new OkHttpClient();
        private String cookie = "";
        /** The account's id, once signed up here. */
        public long id;

        public OtherPhone signUp(String username) {
            id = new JsonParser().parse(post("users/create/", "username", username, "email", username + "@example.com",
                    "password1", "secret12", "password2", "secret12")).getAsJsonObject().get("user_id").getAsLong();
            return logIn(username);
        }

        public OtherPhone logIn(String username) {
            cookie = call(new Request.Builder().url(VersionManager.SERVER_URL + "users/login/")
                    .post(form("credential", username, "password", "secret12")), true).split(";")[0];
            return this;
        }

        /** The answer's body; a form of name, value pairs. Fails on an error answer. */
        public String post(String path, String... nameValues) {
            return call(new Request.Builder().url(VersionManager.SERVER_URL + path).post(form(nameValues)), false);
        }

        public String get(String path) {
            return call(new Request.Builder().url(VersionManager.SERVER_URL + path), false);
        }

        private static FormBody form(String... nameValues) {
            FormBody.Builder form = new FormBody.Builder();
            for (int i = 0; i < nameValues.length; i += 2) {
                form.add(nameValues[i], nameValues[i + 1]);
            }
            return form.build();
        }

        private String call(Request.Builder request, boolean wantCookie) {
            try (Response response = http.newCall(request.header("Cookie", cookie).build()).execute()) {
                String body = response.body().string();
                if (!response.isSuccessful()) fail(response.request().url() + " answered " + response.code() + " " + body);
                return wantCookie ? response.header("Set-Cookie") : body;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
