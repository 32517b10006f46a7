// Game-server stand-in (not the real server): the outside services the app's SDKs talk to. Mixpanel's analytics,
// pointed at this machine by the manifest; Adjust's, pointed here by the ufl.adjust setting (its SDK speaks only
// HTTPS, which GameServer also answers); Firebase Remote Config's values. What arrives is kept for tests to read back.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.server.GameServer.Req;
import stubs.server.GameServer.Res;

import static stubs.server.GameServer.arr;
import static stubs.server.GameServer.badRequest;
import static stubs.server.GameServer.confirm;
import static stubs.server.GameServer.obj;

final class AnalyticsApi {

    private AnalyticsApi() {
    }

    static void register(GameServer s, World w) {
        // events ({event, properties}) and people updates ({$distinct_id, $set...}), Base64 JSON arrays under "data"
        for (String kind : new String[]{"track", "engage"}) {
            s.on("POST", "mixpanel/" + kind, false, r -> received(w, r, kind));
        }
        s.on("GET", "mixpanel/decide", false, r -> obj("notifications", arr(Collections.emptyList()),
                "event_bindings", arr(Collections.emptyList()), "variants", arr(Collections.emptyList()), "automatic_events", false));
        // test-only control path: what Mixpanel delivered so far
        s.on("GET", "stand-in/mixpanel", false, r -> obj("received", arr(w.mixpanel)));

        // Adjust: sessions, events, clicks (form posts) and the attribution query, each kept with its parameters
        for (String method : new String[]{"POST", "GET"}) {
            s.on(method, "adjust/{kind}", false, r -> {
                JsonObject call = obj("kind", r.args[0]);
                for (Map.Entry<String, String> e : (method.equals("GET") ? r.query : r.form).entrySet()) {
                    call.addProperty(e.getKey(), e.getValue());
                }
                w.adjust.add(call);
                return obj("message", "OK", "timestamp", java.time.Instant.ofEpochMilli(w.now()).toString(), "adid", "stand-in-adid",
                        "attribution", obj("tracker_token", "organic", "tracker_name", "Organic", "network", "Organic"));
            });
        }
        // test-only control path: what Adjust delivered so far
        s.on("GET", "stand-in/adjust", false, r -> obj("received", arr(w.adjust)));

        // Remote Config: the values the app's Firebase stand-in fetches; a key not here keeps the app's default
        s.on("GET", "firebase/remoteconfig", false, r -> w.remoteConfig);
        // test-only control path: each parameter sets one value for the run (until the next reset)
        s.on("POST", "stand-in/remote_config", false, r -> {
            Map<String, String> values = new LinkedHashMap<>(r.query);
            values.putAll(r.form);
            for (Map.Entry<String, String> e : values.entrySet()) {
                w.remoteConfig.addProperty(e.getKey(), e.getValue());
            }
            return confirm("Remote config set.");
        });
    }

    private static Res received(World w, Req r, String kind) {
        String data = r.p("data");
        if (data == null) {
            throw badRequest("This field is required: data");
        }
        String json;
        try {
            json = new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            json = data;
        }
        for (JsonElement e : new JsonParser().parse(json).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("kind", kind);
            w.mixpanel.add(o);
        }
        Res res = new Res();
        res.bytes = "1\n".getBytes(StandardCharsets.UTF_8);
        res.contentType = "text/plain; charset=utf-8";
        return res;
    }
}
