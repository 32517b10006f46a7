// Game-server stand-in (not the real server): the JSON shapes of teams, footballers, matches, profiles and parties.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stubs.server.World.Game;
import stubs.server.World.Party;
import stubs.server.World.Pick;
import stubs.server.World.PowerUp;
import stubs.server.World.Swap;
import stubs.server.World.User;

import static stubs.server.GameServer.obj;
import static stubs.server.World.bool;
import static stubs.server.World.num;
import static stubs.server.World.str;

/** Dates go out as epoch milliseconds (both the app's Gson and Jackson readers take that form). */
final class Views {

    private Views() {
    }

    static final List<String> COMPETITION_FLAGS = Arrays.asList("competition_epl", "competition_la_liga", "competition_other",
            "competition_champions_league", "competition_europa", "competition_seria_a", "competition_euro16");

    // ------------------------------------------------------------ teams and footballers

    private static Set<String> competitionKeys(JsonObject t) {
        Set<String> keys = new LinkedHashSet<>(COMPETITION_FLAGS);
        for (JsonElement c : t.getAsJsonArray("competitions")) {
            keys.add(c.getAsString());
        }
        return keys;
    }

    private static boolean inCompetition(JsonObject t, String key) {
        for (JsonElement c : t.getAsJsonArray("competitions")) {
            if (c.getAsString().equals(key)) {
                return true;
            }
        }
        return false;
    }

    static JsonObject team(World w, JsonObject t) {
        JsonObject o = obj("id", t.get("id"), "team_id", t.get("id"), "name", str(t, "name"), "short_name", str(t, "short_name"));
        for (String key : competitionKeys(t)) {
            o.addProperty(key, inCompetition(t, key));
        }
        JsonArray gradient = t.getAsJsonArray("gradient");
        boolean national = bool(t, "national");
        o.addProperty("updated_time", World.iso(w.t0));
        o.addProperty("can_be_favorite", true);
        o.addProperty("hash_tag", "#" + str(t, "short_name"));
        for (String member : Arrays.asList("mls_member", "saudi_league_member", "ligue_1_member", "championship_member", "eredivisie_member")) {
            o.addProperty(member, false);
        }
        o.add("logo_gradient_start", gradient.get(0));
        o.add("logo_gradient_end", gradient.get(1));
        o.addProperty("is_national", national);
        o.addProperty("is_world_cup", bool(t, "world_cup"));
        o.addProperty("continental_zone", num(t, "zone", 4));
        o.addProperty("category", national ? 2 : 1);
        return o;
    }

    /** The club list of the favourite-team picker: id, name and every competition flag as a boolean. */
    static JsonObject teamCrest(JsonObject t) {
        JsonObject o = obj("id", t.get("id"), "name", str(t, "name"));
        for (String key : competitionKeys(t)) {
            o.addProperty(key, inCompetition(t, key));
        }
        return o;
    }

    static JsonObject footballer(JsonObject f) {
        JsonObject signing = obj("id", f.get("id"), "footballer", f.get("id"), "team", f.get("team"), "position", str(f, "pos"),
                "jersey_number", f.get("no"));
        return obj("id", f.get("id"), "known_name", str(f, "known"), "first_name", str(f, "first"), "last_name", str(f, "last"),
                "average_points", f.get("avg"), "signings", java.util.Collections.singletonList(signing));
    }

    // ------------------------------------------------------------ matches

    static JsonObject match(World w, JsonObject m) {
        long now = w.now();
        long home = m.get("home").getAsLong();
        long away = m.get("away").getAsLong();
        JsonObject comp = w.competitions.get(m.get("competition").getAsLong());
        boolean premium = bool(m, "premium");
        JsonArray best = w.seed.getAsJsonObject("rewards").getAsJsonArray("5");
        JsonObject o = obj("match_id", m.get("id"), "status", w.matchStatus(m),
                "home_score", w.goals(m, home), "away_score", w.goals(m, away),
                "competition_name", str(comp, "name"), "competition_id", comp.get("id"),
                "match_time", w.kickoff(m),
                "f_start", now >= w.kickoff(m) ? w.kickoff(m) : null,
                "f_end", now >= w.firstHalfEnd(m) ? w.firstHalfEnd(m) : null,
                "s_start", now >= w.secondHalfStart(m) ? w.secondHalfStart(m) : null,
                "s_end", now >= w.matchEnd(m) ? w.matchEnd(m) : null,
                "match_end", now >= w.matchEnd(m) ? w.matchEnd(m) : null,
                "p_start", null, "x1_start", null, "x1_end", null, "x2_start", null, "x2_end", null,
                "premium", premium, "price", num(m, "price", 0), "reward", best.get(0),
                "access_level", premium ? 2 : 1, "vip_available", false, "vip_multipliers", new JsonArray(),
                "home_team", home, "away_team", away,
                "price_draft_averages", w.seed.getAsJsonObject("prices").get("draft_averages"),
                "reward_draft_share", w.seed.getAsJsonObject("prices").get("share_draft"),
                "price_swap", w.powerups.getAsJsonObject("tr").get("price"));
        for (String type : Arrays.asList("d", "f", "sd", "sp", "ss", "sw")) {
            JsonObject pu = w.powerups.getAsJsonObject(type.equals("sw") ? "tr" : type);
            o.add("price_" + type, pu.get("price"));
            o.add("duration_" + type, pu.get("duration"));
            o.add("multiplier_" + type, pu.get("multiplier"));
        }
        // the app builds its pitch views from both sides before the line-ups: the formation stays empty till then
        o.add("home_team_data", teamMatchData(w, m, home));
        o.add("away_team_data", teamMatchData(w, m, away));
        return o;
    }

    private static JsonObject teamMatchData(World w, JsonObject m, long team) {
        int score = 0;
        int shots = 0;
        List<JsonObject> summary = new ArrayList<>();
        for (int[] e : w.happened(m)) {
            if (w.teamOf(e[1]) != team) {
                continue;
            }
            score += w.points(e[2]);
            shots += e[2] == 3 || e[2] == 4 || e[2] == 45 ? 1 : 0;
            String highlight = str(w.actionTypes.get((long) e[2]), "highlight");
            if (highlight != null) {
                summary.add(obj("type", highlight, "footballer_id", e[1], "related_footballer_id", null, "timestamp", w.eventTime(m, e[0])));
            }
        }
        List<JsonObject> formation = new ArrayList<>();
        for (String pos : w.lineupsIn(m) ? Arrays.asList("G", "D", "M", "F") : new ArrayList<String>()) {
            List<Long> line = new ArrayList<>();
            for (long f : w.squad(team)) {
                if (str(w.footballer(f), "pos").equals(pos) && w.inLineup(m, f)) {
                    line.add(f);
                }
            }
            for (int i = 0; i < line.size(); i++) {
                formation.add(obj("footballer_id", line.get(i), "pitch_position_x", (i + 1f) / (line.size() + 1f),
                        "pitch_position_y", 0.1f + 0.25f * "GDMF".indexOf(pos)));
            }
        }
        int possession = (int) num(m, "possession", 50);
        boolean isHome = m.get("home").getAsLong() == team;
        return obj("ufl_score", score, "possession", w.started(m) ? (isHome ? possession : 100 - possession) : 0, "shots", shots,
                "formation", formation, "summary", summary);
    }

    // ------------------------------------------------------------ people

    static JsonObject profile(World w, User u) {
        List<Object[]> done = w.finishedGames(u.id, 0);
        int season = 0;
        int record = 0;
        int top10 = 0;
        int ufl = 1000;
        for (Object[] pg : done) {
            Game g = (Game) pg[1];
            season += g.finalScore;
            record = Math.max(record, g.finalScore);
            top10 += g.percentile >= 90 ? 1 : 0;
            ufl += g.delta;
        }
        int played = done.size();
        int won = w.metric(u, "games_won");
        int xp = w.xpOf(u.id);
        int level = w.level(xp);
        return obj("id", u.id, "display_name_field", u.displayName, "display_picture", u.picture, "level", String.valueOf(level),
                "facebook_id", u.facebookId, "favorite_team", u.favTeam, "favorite_nation", u.favNation, "country", u.country,
                "temp_pass", u.tempPass, "refferal_token", u.referralToken, "refferal_link", w.base + "r/" + u.referralToken,
                "season_points", season, "month_points", w.pointsSince(u.id, w.now() - 30L * 24 * 60 * World.MIN, Long.MAX_VALUE),
                "ufl_score", ufl, "ufl_score_last_game", played > 0 ? ((Party) done.get(0)[0]).finishedAt : null,
                "games_played", played, "games_won", won, "games_won_percentage", played == 0 ? 0 : won * 100 / played,
                "average_points_per_game", played == 0 ? 0f : (float) season / played, "record_points", record,
                "games_top_10_perc", top10, "xp_level", level, "last_updated", w.now(), "euro16_points", 0,
                "diamond_club_valid_until", null, "verified", u.verified,
                "follower_count", w.followersOf(u.id).size(), "following_count", w.followingOf(u.id).size(),
                "current_level", level, "current_xp", xp, "last_week_badge_icon_url", null);
    }

    /** The "user" object of the login answer, in the form the app's UserDeserializer reads. */
    static JsonObject loginUser(User u) {
        JsonObject profile = obj("country", u.country, "displayName", u.displayName, "temp_pass", u.tempPass);
        if (u.picture != null) {
            profile.addProperty("displayPicture", u.picture);
        }
        if (u.facebookId != null) {
            profile.addProperty("facebook_id", u.facebookId);
        }
        if (u.favTeam != null) {
            profile.addProperty("favorite_team", u.favTeam);
        }
        if (u.favNation != null) {
            profile.addProperty("favorite_nation", u.favNation);
        }
        return obj("userId", u.id, "username", u.username, "email", u.email, "firstName", "", "lastName", "", "profile", profile);
    }

    static JsonObject referredUser(World w, User u, User viewer) {
        return obj("username", u.username, "user_id", u.id, "diamond_club_valid_until", null, "displayPicture", u.picture,
                "displayName", u.displayName, "temp_pass", u.tempPass, "facebook_id", u.facebookId, "country", u.country,
                "favorite_team", u.favTeam, "favorite_nation", u.favNation, "verified", u.verified,
                "is_following", w.follows(viewer.id, u.id), "is_follower", w.follows(u.id, viewer.id));
    }

    // ------------------------------------------------------------ parties

    static JsonObject partyConcise(Party p) {
        return obj("id", p.id, "status", p.status, "version", p.version, "public", p.pub, "draft_countdown_target", p.countdownTarget,
                "last_draft_pick", p.lastPick, "created", p.created, "match", p.match, "group", p.group, "admin", p.admin,
                "multiplier", p.multiplier, "next_id_to_pick", p.nextToPick);
    }

    static JsonObject partyExtended(World w, Party p) {
        List<JsonObject> games = new ArrayList<>();
        List<Game> ranked = w.ranking(p);
        List<Object[]> global = p.status.equals("e") ? w.matchRanking(p.match) : new ArrayList<>();
        for (Game g : p.games) {
            games.add(game(w, p, g, ranked, global));
        }
        List<JsonObject> picks = new ArrayList<>();
        for (Pick k : p.picks) {
            picks.add(obj("id", k.id, "position", k.position, "start", k.start, "end", k.end, "score", w.pickScore(p, k),
                    "last_modified_event", lastEvent(w, p, k), "game", k.game, "party", p.id, "footballer", k.footballer));
        }
        List<JsonObject> powerups = new ArrayList<>();
        for (PowerUp u : p.powerups) {
            powerups.add(obj("id", u.id, "end", u.end(), "powerup_type", u.type, "position", u.position, "created", u.created,
                    "powerup_type_numeric", w.powerups.getAsJsonObject(u.type).get("numeric"), "multiplier", u.multiplier,
                    "duration", u.duration / 60, "extended", false, "game", u.game, "user_executing", u.userExec,
                    "game_executing", u.gameExec, "party", p.id, "expense", 0));
        }
        List<JsonObject> swaps = new ArrayList<>();
        for (Swap s : p.swaps) {
            swaps.add(obj("id", s.id, "game", s.game, "party", p.id, "footballer_in", s.in, "footballer_out", s.out,
                    "expense", 0, "executed", s.executed));
        }
        return obj("party", partyConcise(p), "powerups", powerups, "games", games, "swaps", swaps, "picks", picks);
    }

    private static Long lastEvent(World w, Party p, Pick k) {
        Long last = null;
        for (long[] a : w.pickActions(p, k)) {
            last = a[1];
        }
        return last;
    }

    private static JsonObject game(World w, Party p, Game g, List<Game> ranked, List<Object[]> global) {
        boolean done = p.status.equals("e");
        int position = ranked.indexOf(g) + 1;
        // the place among all games of the match counts from 0, as the result screen reads it ("rank + 1 / total")
        Integer matchRank = null;
        for (int i = 0; i < global.size(); i++) {
            if (global.get(i)[1] == g) {
                matchRank = i;
            }
        }
        return obj("id", g.id, "draft_ticket_number", g.ticket, "joined", g.joined, "left", g.left,
                "status_on_leaving", g.statusOnLeaving, "ufl_score_delta", done ? g.delta : null,
                "ufl_score_pure", done ? g.finalScore : null, "position", done ? g.position : position,
                "competitors", done ? g.competitors : ranked.size(), "competitors_beaten", done ? g.beaten : Math.max(0, ranked.size() - position),
                "percentile", g.percentile, "final_score", done ? g.finalScore : g.left == null ? w.gameScore(p, g) : 0,
                "reward_processed", g.rewardProcessed, "party", p.id, "user", g.user,
                "match_rank", matchRank, "match_total", done ? global.size() : null,
                "coin_reward", g.coinReward, "xp_earned", g.xp, "xp_dc_bonus", done ? 0 : null);
    }

    /** One row of the match rankings: score, the game's current footballers with their points, ranks. */
    static JsonObject gameRank(World w, Party p, Game g, int rank, int followRank) {
        List<JsonObject> footballers = new ArrayList<>();
        for (Pick k : w.currentPicks(p, g.id)) {
            footballers.add(obj("id", k.footballer, "points", w.pickScore(p, k)));
        }
        return obj("score", w.gameScore(p, g), "footballers", footballers, "user_id", g.user, "rank", rank, "follow_rank", followRank);
    }
}
