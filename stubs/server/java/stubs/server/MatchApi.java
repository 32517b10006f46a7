// Game-server stand-in (not the real server): teams, footballers, fixtures, match data, stats, rankings and contests.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.GameServer.Req;
import stubs.server.World.Game;
import stubs.server.World.Party;
import stubs.server.World.User;

import static stubs.server.GameServer.arr;
import static stubs.server.GameServer.badRequest;
import static stubs.server.GameServer.confirm;
import static stubs.server.GameServer.notFound;
import static stubs.server.GameServer.obj;
import static stubs.server.GameServer.page;
import static stubs.server.World.str;

final class MatchApi {

    private MatchApi() {
    }

    static void register(GameServer s, World w) {
        // ---- catalogue (public: the onboarding screens read it before an account exists)
        s.on("GET", "rest/team", false, r -> {
            String national = r.query.get("is_national");
            List<JsonElement> list = new ArrayList<>();
            for (JsonObject t : w.teams.values()) {
                if (national == null || Boolean.parseBoolean(national) == World.bool(t, "national")) {
                    list.add(Views.team(w, t));
                }
            }
            return page(r, list, 100);
        });
        s.on("GET", "rest/team/{id}", false, r -> Views.team(w, w.team(r.arg(0))));
        s.on("POST", "closed_beta/api2/teams", false, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : w.teams.values()) {
                if (!World.bool(t, "national")) {
                    list.add(Views.teamCrest(t));
                }
            }
            return obj("result", list);
        });
        s.on("GET", "competition_order.json", false, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : w.competitions.values()) {
                list.add(obj("priority", c.get("priority"), "competition_id", c.get("id"), "match_object_key", c.get("key")));
            }
            return arr(list);
        });
        s.on("GET", "rest/footballer", false, r -> {
            List<Long> ids;
            if (r.query.containsKey("match_id")) {
                ids = w.matchSquad(w.match(r.needLong("match_id")));
            } else if (r.query.containsKey("team_id")) {
                ids = w.squad(w.team(r.needLong("team_id")).get("id").getAsLong());
            } else {
                ids = new ArrayList<>(w.footballers.keySet());
            }
            List<JsonElement> list = new ArrayList<>();
            for (long id : ids) {
                list.add(Views.footballer(w.footballer(id)));
            }
            return page(r, list, 80);
        });
        s.on("GET", "rest/footballer/{id}", false, r -> Views.footballer(w.footballer(r.arg(0))));
        s.on("GET", "rest/action_type", false, r -> {
            List<JsonElement> list = new ArrayList<>();
            for (JsonObject a : w.actionTypes.values()) {
                list.add(obj("id", a.get("id"), "short_name", a.get("name"), "points", a.get("points")));
            }
            return page(r, list, 100);
        });

        // ---- fixtures
        s.on("GET", "rest/match/dates", false, r -> {
            int direction = r.intQuery("direction", 0);
            List<JsonObject> list = w.matchList(direction, null);
            if (r.query.containsKey("contest_id")) {
                JsonArray ids = contest(w, r.needLong("contest_id")).getAsJsonArray("matches");
                list.removeIf(m -> !ids.contains(m.get("id")));
            }
            int size = r.intQuery("size", Integer.MAX_VALUE);
            Map<String, List<Long>> dates = new LinkedHashMap<>();
            for (JsonObject m : list.subList(0, Math.min(size, list.size()))) {
                dates.computeIfAbsent(w.dayKey(w.kickoff(m)), k -> new ArrayList<>()).add(m.get("id").getAsLong());
            }
            JsonObject o = new JsonObject();
            for (Map.Entry<String, List<Long>> e : dates.entrySet()) {
                o.add(e.getKey(), arr(e.getValue()));
            }
            return o;
        });
        s.on("GET", "rest/match/next_match", false, r -> matchPage(w, r, w.matchList(1, r.needLong("team_id"))));
        s.on("GET", "rest/match/prev_match", false, r -> matchPage(w, r, w.matchList(-1, r.needLong("team_id"))));
        s.on("GET", "rest/match/{id}", false, r -> Views.match(w, w.match(r.arg(0))));
        s.on("GET", "rest/match/{id}/rewards", true, r -> {
            w.match(r.arg(0));
            return obj("1", w.seed.get("rewards"));
        });
        s.on("GET", "rest/match/{id}/is_purchased", true, r ->
                obj("purchased", w.purchases.contains(r.user.id + ":" + w.match(r.arg(0)).get("id").getAsLong())));
        s.on("GET", "rest/match/{id}/users_stat", true, r -> {
            long id = w.match(r.arg(0)).get("id").getAsLong();
            int predrafted = 0;
            int waiting = 0;
            int playing = 0;
            for (World.Predraft q : w.predrafts) {
                predrafted += q.match == id && !q.players.isEmpty() ? 1 : 0;
            }
            for (Party p : w.parties.values()) {
                if (p.match == id) {
                    int n = w.activeGames(p).size();
                    waiting += p.status.equals("w") || p.status.equals("c") ? n : 0;
                    playing += p.status.equals("d") || p.status.equals("g") ? n : 0;
                }
            }
            return obj("predrafted", predrafted, "waiting", waiting, "playing", playing);
        });
        s.on("POST", "rest/match/{id}/subscribe", true, r -> {
            w.subscriptions.add(r.user.id + ":" + w.match(r.arg(0)).get("id").getAsLong());
            return confirm("You will be notified when the line-ups are in.");
        });
        s.on("DELETE", "rest/match/{id}/subscribe", true, r -> {
            w.subscriptions.remove(r.user.id + ":" + w.match(r.arg(0)).get("id").getAsLong());
            return confirm("Line-ups notification removed.");
        });
        s.on("GET", "rest/footballer_match_data", false, r -> {
            JsonObject m = w.match(r.needLong("match_id"));
            List<JsonElement> list = new ArrayList<>();
            for (long f : w.matchSquad(m)) {
                list.add(matchData(w, m, f));
            }
            return page(r, list, 80);
        });

        // ---- rankings of a match
        s.on("GET", "rest/match/{id}/global_rank", true, r -> {
            List<Object[]> all = w.matchRanking(w.match(r.arg(0)).get("id").getAsLong());
            List<JsonObject> leaders = new ArrayList<>();
            JsonObject me = null;
            for (int i = 0; i < all.size(); i++) {
                JsonObject row = Views.gameRank(w, (Party) all.get(i)[0], (Game) all.get(i)[1], i + 1, i + 1);
                if (i < 10) {
                    leaders.add(row);
                }
                if (((Game) all.get(i)[1]).user == r.user.id) {
                    me = row;
                }
            }
            return obj("current_user", me, "leaders", leaders, "users_count", all.size());
        });
        s.on("GET", "rest/match/{id}/followings_rank", true, r -> {
            List<Long> who = new ArrayList<>(w.followingOf(r.user.id));
            who.add(r.user.id);
            return rankPage(w, r, who);
        });
        s.on("GET", "rest/match/{id}/followers_rank/{uid}", true, r -> {
            List<Long> who = w.followersOf(w.user(r.arg(1)).id);
            who.add(r.arg(1));
            return rankPage(w, r, who);
        });

        // ---- data scout stats
        s.on("GET", "rest/stats/footballer/actions", true, r -> {
            JsonObject f = w.footballer(r.needLong("footballer_id"));
            long team = f.get("team").getAsLong();
            List<int[]> events = new ArrayList<>();
            int played = 0;
            boolean live = false;
            for (JsonObject m : w.matchList(0, team)) {
                if (w.started(m)) {
                    played++;
                    live |= !w.ended(m);
                    events.addAll(eventsOf(w, m, f.get("id").getAsLong()));
                }
            }
            JsonObject stats = stats(w, events);
            JsonArray gradient = w.team(team).getAsJsonArray("gradient");
            return obj("first_name", str(f, "first"), "last_name", str(f, "last"), "jersey_num", f.get("no"), "position", str(f, "pos"),
                    "average_points_per_match", played == 0 ? 0.0 : stats.get("total").getAsDouble() / played, "live", live,
                    "stats", stats, "team", obj("logo_gradient_start", gradient.get(0), "logo_gradient_end", gradient.get(1)));
        });
        s.on("GET", "rest/stats/footballer/last_matches", true, r -> {
            JsonObject f = w.footballer(r.needLong("footballer_id"));
            long team = f.get("team").getAsLong();
            List<JsonObject> list = lastMatches(w, team, f.get("id").getAsLong());
            int total = 0;
            for (JsonObject m : list) {
                total += m.getAsJsonObject("stats").get("total").getAsInt();
            }
            return obj("first_name", str(f, "first"), "last_name", str(f, "last"), "jersey_num", f.get("no"), "position", str(f, "pos"),
                    "team", Views.team(w, w.team(team)), "total", total, "matches", list);
        });
        s.on("GET", "rest/stats/team/actions", true, r -> {
            JsonObject t = w.team(r.needLong("team_id"));
            long team = t.get("id").getAsLong();
            List<int[]> events = new ArrayList<>();
            boolean live = false;
            for (JsonObject m : w.matchList(0, team)) {
                live |= w.started(m) && !w.ended(m);
                for (long f : w.squad(team)) {
                    events.addAll(eventsOf(w, m, f));
                }
            }
            JsonArray gradient = t.getAsJsonArray("gradient");
            return obj("live", live, "name", str(t, "name"), "logo", w.base + "media/crests/" + team + ".png", "stats", stats(w, events),
                    "logo_gradient_start", gradient.get(0), "logo_gradient_end", gradient.get(1));
        });
        s.on("GET", "rest/stats/team/last_matches", true, r -> obj("matches", lastMatches(w, w.team(r.needLong("team_id")).get("id").getAsLong(), null)));

        // ---- contests
        s.on("GET", "rest/contest", true, r -> {
            List<JsonElement> list = new ArrayList<>();
            for (JsonObject c : w.contests.values()) {
                list.add(contestItem(w, c));
            }
            return page(r, list, 80);
        });
        s.on("GET", "rest/contest/{id}", true, r -> contestItem(w, contest(w, r.arg(0))));
        s.on("GET", "rest/contest/{id}/rewards", true, r -> contest(w, r.arg(0)).get("rewards"));
        s.on("POST", "rest/contest/{id}/join", true, r -> {
            JsonObject c = contest(w, r.arg(0));
            Map<Long, Long> entries = w.contestEntries.computeIfAbsent(c.get("id").getAsLong(), k -> new LinkedHashMap<>());
            if (entries.containsKey(r.user.id)) {
                throw badRequest("You have joined this contest already.");
            }
            if (c.has("to") && w.t0 + c.get("to").getAsLong() * World.MIN < w.now()) {
                throw badRequest("This contest is over.");
            }
            int price = (int) World.num(c, "price", 0);
            if (r.user.tokens < price) {
                throw badRequest("You don't have enough tokens.");
            }
            r.user.tokens -= price;
            entries.put(r.user.id, w.now());
            return confirm("You joined " + str(c, "name") + ".");
        });
        s.on("GET", "rest/contest_participant", true, r -> {
            JsonObject c = contest(w, r.needLong("contest_id"));
            List<JsonObject> rows = participants(w, c);
            Long only = r.optLong("user_id");
            List<JsonElement> list = new ArrayList<>();
            for (JsonObject row : rows) {
                if (only == null || row.get("user").getAsLong() == only) {
                    list.add(row);
                }
            }
            return page(r, list, 20);
        });
    }

    private static JsonObject matchPage(World w, Req r, List<JsonObject> matches) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject m : matches) {
            list.add(Views.match(w, m));
        }
        return page(r, list, 10);
    }

    private static List<int[]> eventsOf(World w, JsonObject m, long footballer) {
        List<int[]> list = new ArrayList<>();
        for (int[] e : w.happened(m)) {
            if (e[1] == footballer) {
                list.add(e);
            }
        }
        return list;
    }

    /** The footballer's live figures in the match: points, last-10-minute trend, line-up state, points per 15 minutes. */
    private static JsonObject matchData(World w, JsonObject m, long f) {
        int points = 0;
        int last10 = 0;
        Long lastEvent = null;
        int[] buckets = new int[6];
        int minute = w.minuteAt(m, w.now());
        for (int[] e : eventsOf(w, m, f)) {
            int p = w.points(e[2]);
            points += p;
            last10 += e[0] > minute - 10 ? p : 0;
            buckets[Math.min(5, (e[0] - 1) / 15)] += p;
            lastEvent = w.eventTime(m, e[0]);
        }
        List<Integer> history = new ArrayList<>();
        for (int i = 0; i < Math.min(6, (minute + 14) / 15); i++) {
            history.add(buckets[i]);
        }
        return obj("match", m.get("id"), "player", f, "points", points, "trending_index", Integer.signum(last10), "last_10_min", last10,
                "active", w.inLineup(m, f), "last_modified_event", lastEvent == null ? null : World.iso(lastEvent), "history", history);
    }

    /** Stats holder {total, hidden, categories[{name,total,hidden,actions[{name,total}]}]} summed from events; the categories seed.json's
     *  "diamond_club_stats" names are hidden (the app shows them to Diamond Club members only). */
    private static JsonObject stats(World w, List<int[]> events) {
        Map<String, Map<String, Integer>> byCategory = new LinkedHashMap<>();
        int total = 0;
        for (int[] e : events) {
            int p = w.points(e[2]);
            total += p;
            byCategory.computeIfAbsent(w.category(e[2]), k -> new LinkedHashMap<>())
                    .merge(str(w.actionTypes.get((long) e[2]), "name"), p, Integer::sum);
        }
        List<JsonObject> categories = new ArrayList<>();
        for (Map.Entry<String, Map<String, Integer>> c : byCategory.entrySet()) {
            List<JsonObject> actions = new ArrayList<>();
            int sum = 0;
            for (Map.Entry<String, Integer> a : c.getValue().entrySet()) {
                actions.add(obj("name", a.getKey(), "total", a.getValue()));
                sum += a.getValue();
            }
            categories.add(obj("name", c.getKey(), "total", sum, "hidden", w.seed.getAsJsonArray("diamond_club_stats").contains(new JsonPrimitive(c.getKey())),
                    "actions", actions));
        }
        return obj("total", total, "hidden", false, "categories", categories);
    }

    /** The team's started matches, latest first, with the stats of one footballer (or of the whole team). */
    private static List<JsonObject> lastMatches(World w, long team, Long footballer) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : w.matchList(0, team)) {
            if (!w.started(m)) {
                continue;
            }
            long enemy = m.get("home").getAsLong() == team ? m.get("away").getAsLong() : m.get("home").getAsLong();
            List<int[]> events = new ArrayList<>();
            for (long f : footballer != null ? java.util.Collections.singletonList(footballer) : w.squad(team)) {
                events.addAll(eventsOf(w, m, f));
            }
            list.add(0, obj("enemy_team_name", str(w.team(enemy), "name"), "enemy_team_id", enemy,
                    "enemy_team_logo", w.base + "media/crests/" + enemy + ".png", "team_score", w.goals(m, team),
                    "enemy_team_score", w.goals(m, enemy), "match_time", World.iso(w.kickoff(m)), "stats", stats(w, events),
                    "match_id", m.get("id"), "competition_name", str(w.competitions.get(m.get("competition").getAsLong()), "name")));
        }
        return list;
    }

    private static JsonObject rankPage(World w, Req r, List<Long> who) {
        List<Object[]> all = w.matchRanking(w.match(r.arg(0)).get("id").getAsLong());
        List<JsonElement> rows = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            if (who.contains(((Game) all.get(i)[1]).user)) {
                rows.add(Views.gameRank(w, (Party) all.get(i)[0], (Game) all.get(i)[1], i + 1, rows.size() + 1));
            }
        }
        return page(r, rows, 20);
    }

    static JsonObject contest(World w, long id) {
        JsonObject c = w.contests.get(id);
        if (c == null) {
            throw notFound("No contest with id " + id);
        }
        return c;
    }

    private static JsonObject contestItem(World w, JsonObject c) {
        return obj("id", c.get("id"), "name", c.get("name"), "badge", c.get("badge"), "background", c.get("background"),
                "from_dt", w.t0 + c.get("from").getAsLong() * World.MIN,
                "to_dt", c.has("to") ? w.t0 + c.get("to").getAsLong() * World.MIN : null,
                "previous_contest_id", c.has("previous_contest") ? c.get("previous_contest") : null, "price", c.get("price"));
    }

    /** Contest standings: the sum of each participant's games in the contest's matches, best first. */
    private static List<JsonObject> participants(World w, JsonObject c) {
        Map<Long, Long> entries = w.contestEntries.getOrDefault(c.get("id").getAsLong(), new LinkedHashMap<>());
        JsonArray matchIds = c.getAsJsonArray("matches");
        List<long[]> scores = new ArrayList<>();
        for (Map.Entry<Long, Long> e : entries.entrySet()) {
            long score = 0;
            for (Party p : w.parties.values()) {
                Game g = w.gameOf(p, e.getKey());
                if (g != null && matchIds.contains(new com.google.gson.JsonPrimitive(p.match))
                        && (p.status.equals("g") || p.status.equals("e"))) {
                    score += w.gameScore(p, g);
                }
            }
            scores.add(new long[]{e.getKey(), score, e.getValue()});
        }
        scores.sort((a, b) -> a[1] != b[1] ? Long.compare(b[1], a[1]) : Long.compare(a[2], b[2]));
        boolean over = c.has("to") && w.t0 + c.get("to").getAsLong() * World.MIN < w.now();
        List<JsonObject> rows = new ArrayList<>();
        for (int i = 0; i < scores.size(); i++) {
            User u = w.user(scores.get(i)[0]);
            boolean rewarded = over && c.getAsJsonObject("rewards").has(String.valueOf(i + 1));
            rows.add(obj("id", c.get("id").getAsLong() * 100000 + u.id, "contest", c.get("id"), "user", u.id, "position", i + 1,
                    "top_percentage", (int) Math.ceil(100.0 * (i + 1) / scores.size()), "score", scores.get(i)[1],
                    "reward_processed", over, "rewarded", rewarded, "user_profile", Views.profile(w, u), "last_week_badge", null));
        }
        return rows;
    }
}
