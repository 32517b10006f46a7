// Game-server stand-in (not the real server): the analytics service the app's Mixpanel SDK sends to, pointed at
// this machine by the manifest. What arrives is kept for tests to read back.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;

import stubs.server.GameServer.Req;
import stubs.server.GameServer.Res;

import static stubs.server.GameServer.arr;
import static stubs.server.GameServer.badRequest;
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
