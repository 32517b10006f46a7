// Game-server stand-in (not the real server): in-memory state, the seed data and the game rules.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

import static stubs.server.GameServer.badRequest;
import static stubs.server.GameServer.notFound;
import static stubs.server.GameServer.obj;

/** Everything the stand-in knows. Callers hold the instance's lock (GameServer dispatches under it). */
final class World {

    static final long MIN = 60_000L;
    /** How long a stalled draft turn is left to the app's forced pick (force_pick) before the stand-in picks by itself. */
    static final long FORCE_PICK_GRACE = 20_000L;

    // ------------------------------------------------------------ seed (read-only)
    final JsonObject seed = loadSeed();
    final Map<Long, JsonObject> teams = index("teams");
    final Map<Long, JsonObject> footballers = index("footballers");
    final Map<Long, JsonObject> matches = index("matches");
    final Map<Long, JsonObject> actionTypes = index("action_types");
    final Map<Long, JsonObject> competitions = index("competitions");
    final Map<Long, JsonObject> contests = index("contests");
    final JsonObject powerups = seed.getAsJsonObject("powerups");
    long t0;
    /** Milliseconds the stand-in's clock runs ahead of the machine's (stand-in/clock/advance). */
    long clockOffset;
    /** The server's own base URL as the caller addressed it (for absolute links). */
    String base = "http://localhost:8642/";

    // ------------------------------------------------------------ state built from requests
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> sessions = new HashMap<>();
    final Map<String, Party> parties = new LinkedHashMap<>();
    final List<Invite> invites = new ArrayList<>();
    final List<PublicRequest> publicRequests = new ArrayList<>();
    final List<Predraft> predrafts = new ArrayList<>();
    final List<Flash> flashes = new ArrayList<>();
    final List<Chat> chats = new ArrayList<>();
    final List<Referral> referrals = new ArrayList<>();
    final Map<Long, Set<Long>> following = new HashMap<>();
    final Map<Long, Map<Long, Long>> contestEntries = new HashMap<>();
    final Set<String> purchases = new HashSet<>();
    final Set<String> subscriptions = new HashSet<>();
    private final Map<String, Long> counters = new HashMap<>();
    /** What the app's Mixpanel SDK delivered: events and people updates, each with its "kind". */
    final List<JsonObject> mixpanel = new ArrayList<>();
    /** What the app's Adjust SDK delivered: each call's parameters, with its "kind" (session, event, attribution...). */
    final List<JsonObject> adjust = new ArrayList<>();
    /** The values Remote Config answers (firebase/remoteconfig): seed.json's "remote_config", changed by stand-in/remote_config. */
    JsonObject remoteConfig;
    /** Realtime events {id, channel, event, data} read by the app's Pusher stand-in (stand-in/events). */
    final List<JsonObject> events = new ArrayList<>();
    /** Event ids keep rising across resets, so a client's cursor never passes a new event. */
    long lastEventId;
    /** What was last announced of each party. */
    private final Map<String, Announced> announced = new HashMap<>();
    /** The maintenance state maintenance/status/ answers (stand-in/maintenance sets it); status 2 and up closes the API with 503. */
    JsonObject maintenance;

    World() {
        reset();
    }

    void reset() {
        maintenance = obj("status", 0, "message", "", "warning_time_seconds", 0, "positive_icon", true);
        clockOffset = 0;
        t0 = now();
        users.clear();
        sessions.clear();
        parties.clear();
        invites.clear();
        publicRequests.clear();
        predrafts.clear();
        flashes.clear();
        chats.clear();
        referrals.clear();
        following.clear();
        contestEntries.clear();
        purchases.clear();
        subscriptions.clear();
        // party ids keep rising across resets too: the app keeps each party's retriever by its id for as long as it runs
        Long lastParty = counters.get("party");
        counters.clear();
        if (lastParty != null) counters.put("party", lastParty);
        events.clear();
        announced.clear();
        mixpanel.clear();
        adjust.clear();
        remoteConfig = seed.getAsJsonObject("remote_config").deepCopy();
    }

    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    long nextId(String kind) {
        long id = counters.getOrDefault(kind, 0L) + 1;
        counters.put(kind, id);
        return id;
    }

    int cfg(String key) {
        return seed.get(key).getAsInt();
    }

    private static JsonObject loadSeed() {
        String prop = System.getProperty("ufl.server.seed");
        File file = prop != null ? new File(prop) : null;
        for (File dir = new File("").getAbsoluteFile(); file == null || !file.isFile(); dir = dir.getParentFile()) {
            if (dir == null) {
                throw new IllegalStateException("stubs/server/seed.json not found from " + new File("").getAbsolutePath());
            }
            file = new File(dir, "stubs/server/seed.json");
        }
        try {
            return new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Map<Long, JsonObject> index(String key) {
        Map<Long, JsonObject> map = new LinkedHashMap<>();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            map.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
        }
        return map;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static long num(JsonObject o, String key, long def) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : def;
    }

    static boolean bool(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    static String iso(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }

    // ------------------------------------------------------------ state classes

    static final class User {
        long id;
        String username, email, password, facebookToken, facebookId, displayName, picture, referralToken;
        String country = "GB";
        byte[] pictureBytes;
        Long favTeam, favNation;
        boolean tempPass, verified;
        long created;
        int tokens;
        final Map<String, Boolean> prefs = new LinkedHashMap<>();
        final Set<Long> claimed = new HashSet<>();
    }

    /** A party; status w waiting, c countdown, d drafting, g game play, e finished, x abandoned. */
    static final class Party {
        String id;
        long match, admin, created, finishedAt;
        boolean pub;
        String status = "w";
        int version = 1;
        int multiplier = 1;
        Long countdownTarget, lastPick, nextToPick, group;
        final List<Game> games = new ArrayList<>();
        final List<Pick> picks = new ArrayList<>();
        final List<PowerUp> powerups = new ArrayList<>();
        final List<Swap> swaps = new ArrayList<>();
        /** Draft order as game ids: the ticket order, then the same reversed. */
        final List<Long> sequence = new ArrayList<>();
        int pickIndex;
        /** Match events counted at the last tick in game play; a new one raises the version. */
        int eventsSeen;
    }

    static final class Game {
        long id, user, joined;
        String party, statusOnLeaving;
        Long left;
        int ticket, position, competitors, beaten, percentile, finalScore;
        Integer delta, coinReward, xp;
        boolean rewardProcessed;
    }

    /** A footballer on a game's card (position 1 or 2) from start until end (null while held). */
    static final class Pick {
        long id, start, game, footballer;
        int position;
        Long end;
        String party;
    }

    static final class PowerUp {
        long id, created, game, userExec, gameExec;
        String type, party;
        int position, duration, multiplier;

        long end() {
            return created + duration * 1000L;
        }
    }

    static final class Swap {
        long id, game, in, out, executed;
        String party;
    }

    static final class Chat {
        long id, ts;
        String type, party;
        JsonObject payload;
    }

    static final class Invite {
        long id, admin, guest, match;
        String party;
        String status = "p";
    }

    static final class PublicRequest {
        long id, user, match, created, modified;
        String status, party;
        Long completed;
    }

    static final class Predraft {
        long id, user, match;
        final List<Long> players = new ArrayList<>();
    }

    static final class Flash {
        long id, user;
        String token;
        boolean used;
        JsonObject body;
    }

    static final class Referral {
        long created, from, newUser;
    }

    // ------------------------------------------------------------ accounts

    User userForSession(String cookie) {
        Long id = cookie == null ? null : sessions.get(cookie);
        return id == null ? null : users.get(id);
    }

    User user(long id) {
        User u = users.get(id);
        if (u == null) {
            throw notFound("No user with id " + id);
        }
        return u;
    }

    User findByLogin(String login) {
        for (User u : users.values()) {
            if (login.equalsIgnoreCase(u.username) || login.equalsIgnoreCase(u.email)) {
                return u;
            }
        }
        return null;
    }

    boolean isNameTaken(String name, User except) {
        for (User u : users.values()) {
            if (u != except && (name.equalsIgnoreCase(u.username) || name.equalsIgnoreCase(u.displayName))) {
                return true;
            }
        }
        return false;
    }

    User createUser(String username, String email, String password) {
        User u = new User();
        u.id = nextId("user");
        u.username = username;
        u.displayName = username;
        u.email = email;
        u.password = password;
        u.created = now();
        u.tokens = cfg("initial_tokens");
        u.referralToken = String.format(Locale.ENGLISH, "ref%06d", u.id);
        for (JsonElement pref : seed.getAsJsonArray("notification_prefs")) {
            u.prefs.put(pref.getAsString(), true);
        }
        users.put(u.id, u);
        addFlash(u, obj("type", "token_reward", "revenue_type", "flash_message.sign_up_bonus", "translation_key", "flash_message.sign_up_bonus",
                "amount", u.tokens, "message", "Welcome! You received " + u.tokens + " tokens.",
                "arguments", Collections.singletonList(u.tokens), "additional_info", new JsonObject()));
        return u;
    }

    void addFlash(User u, JsonObject body) {
        Flash f = new Flash();
        f.id = nextId("flash");
        f.user = u.id;
        // unique across resets too, as the app remembers the tokens it showed for as long as it runs
        f.token = String.format(Locale.ENGLISH, "fm%d-%d-%s", u.id, f.id, java.util.UUID.randomUUID());
        f.body = body;
        flashes.add(f);
        publish("user" + u.id, "flash_message", obj("token", f.token));
    }

    Set<Long> followingOf(long user) {
        return following.computeIfAbsent(user, k -> new LinkedHashSet<>());
    }

    boolean follows(long a, long b) {
        return followingOf(a).contains(b);
    }

    List<Long> followersOf(long user) {
        List<Long> list = new ArrayList<>();
        for (Map.Entry<Long, Set<Long>> e : following.entrySet()) {
            if (e.getValue().contains(user)) {
                list.add(e.getKey());
            }
        }
        return list;
    }

    // ------------------------------------------------------------ matches

    JsonObject match(long id) {
        JsonObject m = matches.get(id);
        if (m == null) {
            throw notFound("No match with id " + id);
        }
        return m;
    }

    JsonObject team(long id) {
        JsonObject t = teams.get(id);
        if (t == null) {
            throw notFound("No team with id " + id);
        }
        return t;
    }

    JsonObject footballer(long id) {
        JsonObject f = footballers.get(id);
        if (f == null) {
            throw notFound("No footballer with id " + id);
        }
        return f;
    }

    long kickoff(JsonObject m) {
        return t0 + (long) (m.get("kickoff").getAsDouble() * MIN);
    }

    long firstHalfEnd(JsonObject m) {
        return kickoff(m) + 47 * MIN;
    }

    long secondHalfStart(JsonObject m) {
        return kickoff(m) + 62 * MIN;
    }

    long matchEnd(JsonObject m) {
        return kickoff(m) + 110 * MIN;
    }

    long lineupsTime(JsonObject m) {
        return kickoff(m) - 60 * MIN;
    }

    String matchStatus(JsonObject m) {
        long now = now();
        return now < lineupsTime(m) ? "p" : now < kickoff(m) ? "l" : now < firstHalfEnd(m) ? "f"
                : now < secondHalfStart(m) ? "h" : now < matchEnd(m) ? "s" : "e";
    }

    boolean lineupsIn(JsonObject m) {
        return now() >= lineupsTime(m);
    }

    /** In the match's line-up: the line-ups are in and the footballer does not start on the bench. */
    boolean inLineup(JsonObject m, long footballer) {
        return lineupsIn(m) && !bool(footballer(footballer), "bench");
    }

    boolean started(JsonObject m) {
        return now() >= kickoff(m);
    }

    boolean ended(JsonObject m) {
        return now() >= matchEnd(m);
    }

    long eventTime(JsonObject m, int minute) {
        return minute <= 45 ? kickoff(m) + minute * MIN : secondHalfStart(m) + (minute - 45) * MIN;
    }

    int minuteAt(JsonObject m, long t) {
        if (t < kickoff(m)) {
            return 0;
        } else if (t < firstHalfEnd(m)) {
            return (int) ((t - kickoff(m)) / MIN);
        } else if (t < secondHalfStart(m)) {
            return 45;
        }
        return (int) Math.min(90, 45 + (t - secondHalfStart(m)) / MIN);
    }

    /** The seeded events [minute, footballer, action] that have happened by now. */
    List<int[]> happened(JsonObject m) {
        List<int[]> list = new ArrayList<>();
        for (JsonElement e : m.getAsJsonArray("events")) {
            JsonArray a = e.getAsJsonArray();
            int[] ev = {a.get(0).getAsInt(), a.get(1).getAsInt(), a.get(2).getAsInt()};
            if (eventTime(m, ev[0]) <= now()) {
                list.add(ev);
            }
        }
        return list;
    }

    int points(long action) {
        return actionTypes.get(action).get("points").getAsInt();
    }

    String category(long action) {
        return str(actionTypes.get(action), "category");
    }

    long teamOf(long footballer) {
        return footballer(footballer).get("team").getAsLong();
    }

    List<Long> squad(long team) {
        List<Long> list = new ArrayList<>();
        for (JsonObject f : footballers.values()) {
            if (f.get("team").getAsLong() == team) {
                list.add(f.get("id").getAsLong());
            }
        }
        return list;
    }

    List<Long> matchSquad(JsonObject m) {
        List<Long> list = squad(m.get("home").getAsLong());
        list.addAll(squad(m.get("away").getAsLong()));
        return list;
    }

    int goals(JsonObject m, long team) {
        int goals = 0;
        for (int[] e : happened(m)) {
            if (e[2] == 45 && teamOf(e[1]) == team) {
                goals++;
            }
        }
        return goals;
    }

    /** Matches in kickoff order; direction 1 = not ended yet, -1 = ended (latest first), 0 = all. */
    List<JsonObject> matchList(int direction, Long team) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : matches.values()) {
            boolean playsTeam = team == null || m.get("home").getAsLong() == team || m.get("away").getAsLong() == team;
            if (playsTeam && (direction == 0 || (direction > 0) != ended(m))) {
                list.add(m);
            }
        }
        list.sort(Comparator.comparingLong(this::kickoff));
        if (direction < 0) {
            Collections.reverse(list);
        }
        return list;
    }

    String dayKey(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        return f.format(new Date(ms));
    }

    // ------------------------------------------------------------ parties

    Party party(String id) {
        Party p = parties.get(id);
        if (p == null) {
            throw notFound("No party with id " + id);
        }
        return p;
    }

    Party newParty(long matchId, User admin, boolean pub) {
        Party p = new Party();
        p.id = String.format(Locale.ENGLISH, "5f%022x", nextId("party"));
        p.match = matchId;
        p.admin = admin.id;
        p.pub = pub;
        p.created = now();
        parties.put(p.id, p);
        addGame(p, admin);
        return p;
    }

    Game addGame(Party p, User u) {
        Game g = new Game();
        g.id = nextId("game");
        g.user = u.id;
        g.party = p.id;
        g.joined = now();
        p.games.add(g);
        p.version++;
        return g;
    }

    List<Game> activeGames(Party p) {
        List<Game> list = new ArrayList<>();
        for (Game g : p.games) {
            if (g.left == null) {
                list.add(g);
            }
        }
        return list;
    }

    Game gameOf(Party p, long user) {
        for (Game g : p.games) {
            if (g.user == user && g.left == null) {
                return g;
            }
        }
        return null;
    }

    Game gameById(long id) {
        for (Party p : parties.values()) {
            for (Game g : p.games) {
                if (g.id == id) {
                    return g;
                }
            }
        }
        throw notFound("No game with id " + id);
    }

    /** The user's party for the match that is not over, if any. */
    Party activePartyFor(long user, long matchId) {
        for (Party p : parties.values()) {
            if (p.match == matchId && gameOf(p, user) != null && !p.status.equals("e") && !p.status.equals("x")) {
                return p;
            }
        }
        return null;
    }

    List<Pick> currentPicks(Party p, long gameId) {
        List<Pick> list = new ArrayList<>();
        for (Pick k : p.picks) {
            if (k.game == gameId && k.end == null) {
                list.add(k);
            }
        }
        return list;
    }

    boolean isPicked(Party p, long footballer) {
        for (Pick k : p.picks) {
            if (k.footballer == footballer && k.end == null) {
                return true;
            }
        }
        return false;
    }

    /** Moves every party along the clock: lobby and countdown to draft, expired draft turns, match end. */
    void tickAll() {
        for (Party p : parties.values()) {
            tick(p);
        }
    }

    void tick(Party p) {
        JsonObject m = match(p.match);
        if (p.status.equals("w") || p.status.equals("c")) {
            if (ended(m) || activeGames(p).isEmpty()) {
                p.status = "x";
                p.version++;
                return;
            }
            long startAt = p.status.equals("c") ? p.countdownTarget
                    : p.pub ? p.created + cfg("public_lobby_seconds") * 1000L : Long.MAX_VALUE;
            startAt = Math.max(startAt, lineupsTime(m));
            if (now() >= startAt) {
                startDraft(p, startAt);
            }
        }
        long turn = cfg("draft_pick_seconds") * 1000L + FORCE_PICK_GRACE;
        while (p.status.equals("d") && now() >= p.lastPick + turn) {
            autoPick(p, p.lastPick + turn);
        }
        if (p.status.equals("g") && happened(m).size() != p.eventsSeen) {
            p.eventsSeen = happened(m).size();
            p.version++;
        }
        if (p.status.equals("g") && ended(m)) {
            finish(p);
        }
    }

    void startDraft(Party p, long at) {
        List<Game> order = activeGames(p);
        Collections.shuffle(order, new Random(p.id.hashCode()));
        for (int i = 0; i < order.size(); i++) {
            order.get(i).ticket = i + 1;
        }
        order.sort((a, b) -> a.ticket != b.ticket ? Integer.compare(b.ticket, a.ticket) : Long.compare(b.user, a.user));
        p.sequence.clear();
        for (Game g : order) {
            p.sequence.add(g.id);
        }
        for (int i = order.size() - 1; i >= 0; i--) {
            p.sequence.add(order.get(i).id);
        }
        p.pickIndex = 0;
        p.status = "d";
        p.lastPick = at;
        p.nextToPick = order.get(0).user;
        p.version++;
    }

    Game gameToPick(Party p) {
        long id = p.sequence.get(p.pickIndex);
        for (Game g : p.games) {
            if (g.id == id) {
                return g;
            }
        }
        throw new IllegalStateException("draft order names an unknown game");
    }

    void autoPick(Party p, long at) {
        Game g = gameToPick(p);
        long choice = -1;
        for (Predraft q : predrafts) {
            if (q.user == g.user && q.match == p.match) {
                for (long f : q.players) {
                    if (choice < 0 && matchSquad(match(p.match)).contains(f) && inLineup(match(p.match), f) && !isPicked(p, f)) {
                        choice = f;
                    }
                }
            }
        }
        if (choice < 0) {
            long bestAvg = Long.MIN_VALUE;
            for (long f : matchSquad(match(p.match))) {
                long avg = num(footballer(f), "avg", 0);
                if (!isPicked(p, f) && inLineup(match(p.match), f) && avg > bestAvg) {
                    bestAvg = avg;
                    choice = f;
                }
            }
        }
        if (choice >= 0) {
            draftPick(p, g, choice, at);
        } else {
            skipTurn(p, at);
        }
    }

    void draftPick(Party p, Game g, long footballer, long at) {
        Pick k = new Pick();
        k.id = nextId("pick");
        k.position = currentPicks(p, g.id).size() + 1;
        k.start = at;
        k.game = g.id;
        k.party = p.id;
        k.footballer = footballer;
        p.picks.add(k);
        skipTurn(p, at);
    }

    /** Ends the current draft turn: the next game in the order picks, or the game play starts after the last turn. */
    void skipTurn(Party p, long at) {
        p.lastPick = at;
        p.pickIndex++;
        if (p.pickIndex >= p.sequence.size()) {
            p.status = "g";
            p.nextToPick = null;
        } else {
            p.nextToPick = gameToPick(p).user;
        }
        p.version++;
    }

    /** Actions scored by one pick so far, with power-ups applied: [action, time, score, powerUpId or -1]. */
    List<long[]> pickActions(Party p, Pick k) {
        JsonObject m = match(p.match);
        List<long[]> list = new ArrayList<>();
        for (int[] e : happened(m)) {
            long t = eventTime(m, e[0]);
            if (e[1] != k.footballer || t < k.start || (k.end != null && t >= k.end)) {
                continue;
            }
            long score = points(e[2]);
            long powerUp = -1;
            for (PowerUp u : p.powerups) {
                String only = str(powerups.getAsJsonObject(u.type), "category");
                if (u.game == k.game && u.position == k.position && t >= u.created && t < u.end()
                        && (only == null || only.equals(category(e[2])))) {
                    score *= u.multiplier;
                    powerUp = u.id;
                }
            }
            list.add(new long[]{e[2], t, score, powerUp});
        }
        return list;
    }

    int pickScore(Party p, Pick k) {
        int score = 0;
        for (long[] a : pickActions(p, k)) {
            score += a[2];
        }
        return score;
    }

    int gameScore(Party p, Game g) {
        int score = 0;
        for (Pick k : p.picks) {
            if (k.game == g.id) {
                score += pickScore(p, k);
            }
        }
        return score;
    }

    /** Active games of the party, best score first (ties: who joined first). */
    List<Game> ranking(Party p) {
        List<Game> list = activeGames(p);
        Map<Long, Integer> scores = new HashMap<>();
        for (Game g : list) {
            scores.put(g.id, gameScore(p, g));
        }
        list.sort((a, b) -> !scores.get(a.id).equals(scores.get(b.id)) ? scores.get(b.id) - scores.get(a.id) : Long.compare(a.joined, b.joined));
        return list;
    }

    /** Every drafted game of the match across parties, best first: [party, game] pairs. */
    List<Object[]> matchRanking(long matchId) {
        List<Object[]> list = new ArrayList<>();
        for (Party p : parties.values()) {
            if (p.match == matchId && (p.status.equals("g") || p.status.equals("e"))) {
                for (Game g : activeGames(p)) {
                    list.add(new Object[]{p, g, gameScore(p, g)});
                }
            }
        }
        list.sort((a, b) -> (Integer) b[2] - (Integer) a[2]);
        return list;
    }

    void finish(Party p) {
        JsonObject m = match(p.match);
        List<Game> ranked = ranking(p);
        JsonArray rewards = seed.getAsJsonObject("rewards").getAsJsonArray(String.valueOf(Math.min(5, Math.max(1, ranked.size()))));
        Map<Long, Integer> levelsBefore = new HashMap<>();
        for (Game g : ranked) {
            levelsBefore.put(g.user, level(xpOf(g.user)));
        }
        for (int i = 0; i < ranked.size(); i++) {
            Game g = ranked.get(i);
            int n = ranked.size();
            g.finalScore = gameScore(p, g);
            g.position = i + 1;
            g.competitors = n;
            g.beaten = n - i - 1;
            g.percentile = n <= 1 ? 100 : 100 * (n - 1 - i) / (n - 1);
            g.coinReward = (i < rewards.size() ? rewards.get(i).getAsInt() : 0) * p.multiplier;
            g.delta = 10 * g.beaten - 5 * i;
            g.xp = 10 + Math.max(0, g.finalScore) / 5;
        }
        p.status = "e";
        p.finishedAt = matchEnd(m);
        p.version++;
        String home = str(team(m.get("home").getAsLong()), "name");
        String away = str(team(m.get("away").getAsLong()), "name");
        for (Game g : ranked) {
            User u = users.get(g.user);
            addFlash(u, obj("type", "game_result", "revenue_type", "game_reward_pos_" + g.position, "translation_key", "flash_message.game_result",
                    "amount", g.finalScore, "message", "You finished " + g.position + " of " + g.competitors + " in " + home + " - " + away,
                    "arguments", java.util.Arrays.asList(g.position, home, away),
                    "additional_info", obj("xp_earned", String.valueOf(g.xp), "xp_dc_bonus", "0")));
            int after = level(xpOf(u.id));
            if (after > levelsBefore.get(u.id)) {
                int reward = levelInfo(after).get("token_reward").getAsInt();
                u.tokens += reward;
                addFlash(u, obj("type", "xp_level_changed", "revenue_type", "xp_level_" + after, "translation_key", "flash_message.xp_level_changed",
                        "amount", reward, "message", "You reached level " + after + " and received " + reward + " tokens.",
                        "arguments", Collections.singletonList(after), "additional_info", new JsonObject()));
            }
        }
    }

    // ------------------------------------------------------------ realtime events

    private static final class Announced {
        int version, pickIndex;
        String status;
        final Set<Long> members = new HashSet<>();
    }

    void publish(String channel, String event, JsonObject data) {
        events.add(obj("id", ++lastEventId, "channel", channel, "event", event, "data", data.toString()));
        notifyAll();
    }

    /**
     * Publishes what changed in the parties since the last call: party_saved on every new version,
     * user_to_draft at each draft turn, gameplay_started, and parties_changed to users who joined or left.
     */
    void announce() {
        for (Party p : parties.values()) {
            Announced was = announced.get(p.id);
            if (was != null && was.version == p.version) {
                continue;
            }
            Announced now = new Announced();
            now.version = p.version;
            now.status = p.status;
            now.pickIndex = p.pickIndex;
            for (Game g : activeGames(p)) {
                now.members.add(g.user);
            }
            announced.put(p.id, now);
            publish("party" + p.id, "party_saved", obj("party_id", p.id, "version", p.version));
            if (p.status.equals("d") && (was == null || !was.status.equals("d") || was.pickIndex != p.pickIndex)) {
                publish("party" + p.id, "user_to_draft", obj("party_id", p.id, "user_id", p.nextToPick));
            }
            if (p.status.equals("g") && (was == null || !was.status.equals("g"))) {
                publish("party" + p.id, "gameplay_started", obj("party_id", p.id));
            }
            Set<Long> moved = new LinkedHashSet<>(now.members);
            if (was != null) {
                moved.addAll(was.members);
                Set<Long> stayed = new HashSet<>(now.members);
                stayed.retainAll(was.members);
                moved.removeAll(stayed);
            }
            for (long user : moved) {
                publish("user" + user, "parties_changed", obj("party_id", p.id));
            }
        }
    }

    /** The events on the channels after the cursor; waits up to 2 s, keeping the clock going, for one to come. */
    JsonObject eventsAfter(Set<String> channels, Long after) {
        long until = now() + 2000;
        while (true) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject e : events) {
                if (after != null && e.get("id").getAsLong() > after && channels.contains(str(e, "channel"))) {
                    found.add(e);
                }
            }
            if (after == null || !found.isEmpty() || now() >= until) {
                return obj("last", lastEventId, "events", found);
            }
            try {
                wait(Math.max(1, until - now()));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return obj("last", lastEventId, "events", found);
            }
            tickAll();
            announce();
        }
    }

    // ------------------------------------------------------------ profile figures

    /** Finished games of the user, latest first: [party, game]. */
    List<Object[]> finishedGames(long user, long from) {
        List<Object[]> list = new ArrayList<>();
        for (Party p : parties.values()) {
            Game g = p.status.equals("e") ? gameOf(p, user) : null;
            if (g != null && p.finishedAt >= from) {
                list.add(new Object[]{p, g});
            }
        }
        list.sort((a, b) -> Long.compare(((Party) b[0]).finishedAt, ((Party) a[0]).finishedAt));
        return list;
    }

    int pointsSince(long user, long from, long to) {
        int sum = 0;
        for (Object[] pg : finishedGames(user, from)) {
            if (((Party) pg[0]).finishedAt < to) {
                sum += ((Game) pg[1]).finalScore;
            }
        }
        return sum;
    }

    int xpOf(long user) {
        int xp = 0;
        for (Object[] pg : finishedGames(user, 0)) {
            xp += ((Game) pg[1]).xp;
        }
        // claimed achievement rewards are XP too
        for (JsonElement g : seed.getAsJsonArray("achievements")) {
            for (JsonElement d : g.getAsJsonObject().getAsJsonArray("levels")) {
                if (users.containsKey(user) && users.get(user).claimed.contains(d.getAsJsonObject().get("id").getAsLong())) {
                    xp += d.getAsJsonObject().get("reward").getAsInt();
                }
            }
        }
        return xp;
    }

    int level(int xp) {
        int level = 1;
        for (JsonElement e : seed.getAsJsonArray("levels")) {
            if (xp >= e.getAsJsonObject().get("required_xp").getAsInt()) {
                level = e.getAsJsonObject().get("level").getAsInt();
            }
        }
        return level;
    }

    JsonObject levelInfo(int level) {
        for (JsonElement e : seed.getAsJsonArray("levels")) {
            if (e.getAsJsonObject().get("level").getAsInt() == level) {
                return e.getAsJsonObject();
            }
        }
        throw notFound("No level " + level);
    }

    int metric(User u, String name) {
        switch (name) {
            case "favorite_team":
                return u.favTeam != null ? 1 : 0;
            case "following":
                return followingOf(u.id).size();
            case "games_played":
                return finishedGames(u.id, 0).size();
            case "games_won":
                int won = 0;
                for (Object[] pg : finishedGames(u.id, 0)) {
                    won += ((Game) pg[1]).position == 1 && ((Game) pg[1]).competitors > 1 ? 1 : 0;
                }
                return won;
            default:
                throw badRequest("Unknown achievement metric " + name);
        }
    }
}
