// Game-server stand-in (not the real server): accounts, sessions, profiles, friends, leaderboards, achievements, wallet.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import stubs.server.GameServer.ApiError;
import stubs.server.GameServer.Req;
import stubs.server.GameServer.Res;
import stubs.server.World.Flash;
import stubs.server.World.Referral;
import stubs.server.World.User;

import static stubs.server.GameServer.arr;
import static stubs.server.GameServer.badRequest;
import static stubs.server.GameServer.confirm;
import static stubs.server.GameServer.notFound;
import static stubs.server.GameServer.obj;
import static stubs.server.GameServer.page;

final class AccountApi {

    /** The error code the app reads as "this Facebook account exists already, log in instead". */
    static final int FACEBOOK_ACCOUNT_EXISTS = 1003;
    private static final long DAY = 24 * 60 * World.MIN;

    private AccountApi() {
    }

    static void register(GameServer s, World w) {
        // ---- public: sign-up checks, account creation, login, logout, password reset, maintenance, static content
        s.on("POST", "users/check_username_available", false, r -> {
            String name = r.need("username");
            return available(w.isNameTaken(name, null) || w.findByLogin(name) != null, "Username");
        });
        s.on("POST", "users/check_email_available", false, r -> available(w.findByLogin(r.need("email")) != null, "Email"));
        s.on("POST", "users/create", false, r -> create(w, r));
        s.on("POST", "users/login", false, r -> login(w, r));
        s.on("POST", "users/logout", false, r -> {
            String cookie = r.cookie(GameServer.SESSION_COOKIE);
            if (cookie != null) {
                w.sessions.remove(cookie);
            }
            Res res = new Res();
            res.json = confirm("Signed out");
            res.headers.put("Set-Cookie", GameServer.SESSION_COOKIE + "=; Path=/; Max-Age=0");
            return res;
        });
        s.on("POST", "users/forgotten_pass", false, r -> {
            User u = w.findByLogin(r.need("email"));
            if (u == null || u.email == null) {
                throw notFound("There is no account with this email address.");
            }
            return confirm("An email with instructions to reset your password was sent to " + u.email + ".");
        });
        for (String path : Arrays.asList("maintenance", "maintenance/status")) {
            s.on("GET", path, false, r -> w.maintenance);
        }
        // test-only control path: status 1 warns of a coming maintenance, 2 and up is maintenance now, 0 ends it
        s.on("POST", "stand-in/maintenance", false, r -> {
            String message = r.p("message");
            w.maintenance = obj("status", r.needLong("status"), "message", message == null ? "" : message,
                    "warning_time_seconds", r.optLong("warning_time_seconds") == null ? 0 : r.optLong("warning_time_seconds"),
                    "positive_icon", !"false".equals(r.p("positive_icon")));
            return confirm("Maintenance status set.");
        });
        // "{language}_{version}": that language's file in seed.json, or 404 when it has none
        s.on("GET", "ufllocalization/android/{file}", false, r -> {
            JsonElement file = w.seed.getAsJsonObject("localisation").get(r.args[0].split("_")[0]);
            if (file == null) {
                throw notFound("No translations for " + r.args[0] + ".");
            }
            return file;
        });
        s.on("GET", "ufl-how-to-play/how_to_play_dynamic_v4.json", false, r -> obj("how_to_play_content", w.seed.get("how_to_play")));
        s.on("GET", "media/avatars/{file}", false, r -> avatar(w, r.args[0]));
        s.on("POST", "closed_beta/api2/scoring", false, r -> {
            // grouped by sign, scoring actions first: the app puts one header above each group
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : w.actionTypes.values()) {
                list.add(obj("action_name", a.get("name"), "points", a.get("points")));
            }
            list.sort((x, y) -> Boolean.compare(y.get("points").getAsInt() > 0, x.get("points").getAsInt() > 0));
            return obj("result", list);
        });

        // ---- account settings
        s.on("POST", "users/change_pass", true, r -> {
            String old = r.p("password");
            if (old == null || !old.equals(r.user.password)) {
                throw badRequest("Your old password was entered incorrectly.");
            }
            String pass = r.need("newpass1");
            if (!pass.equals(r.p("newpass2"))) {
                throw badRequest("The two password fields didn't match.");
            }
            r.user.password = pass;
            r.user.tempPass = false;
            return confirm("Your password was changed.");
        });
        s.on("POST", "users/change_display_name", true, r -> {
            String name = r.need("new_name");
            if (w.isNameTaken(name, r.user)) {
                throw badRequest("This name is already taken.");
            }
            r.user.displayName = name;
            return confirm("Your name was changed.");
        });
        s.on("POST", "users/change_display_picture", true, r -> {
            r.user.pictureBytes = filePart(r);
            r.user.picture = w.base + "media/avatars/" + r.user.id + "_" + w.nextId("avatar") + ".jpg";
            return confirm("Picture uploaded.");
        });

        // ---- profiles
        s.on("GET", "rest/profiles_new/{id}", true, r -> Views.profile(w, w.user(r.arg(0))));
        s.on("GET", "rest/profiles_new/{id}/follow_info", true, r -> {
            long other = w.user(r.arg(0)).id;
            return obj("is_follower", w.follows(other, r.user.id), "is_following", w.follows(r.user.id, other));
        });
        s.on("POST", "rest/profiles/favorite_team", true, r -> {
            r.user.favTeam = favourite(w, r, false);
            return confirm("Favourite club saved.");
        });
        s.on("POST", "rest/profiles/favorite_nation", true, r -> {
            r.user.favNation = favourite(w, r, true);
            return confirm("Favourite nation saved.");
        });

        // ---- friends
        s.on("POST", "rest/follow", true, r -> {
            User other = w.user(r.needLong("user_id"));
            if (other == r.user) {
                throw badRequest("You can't follow yourself.");
            }
            w.followingOf(r.user.id).add(other.id);
            return confirm("Following " + other.displayName);
        });
        s.on("GET", "rest/follow/{id}/unfollow", true, r -> {
            w.followingOf(r.user.id).remove(w.user(r.arg(0)).id);
            return confirm("Unfollowed");
        });
        s.on("GET", "rest/follow/{id}/mutual", true, r -> {
            long id = w.user(r.arg(0)).id;
            List<JsonElement> list = new ArrayList<>();
            for (long other : w.followingOf(id)) {
                if (w.follows(other, id)) {
                    list.add(Views.profile(w, w.user(other)));
                }
            }
            return page(r, list, 50);
        });
        s.on("GET", "rest/follow/{id}/requests", true, r -> {
            long id = w.user(r.arg(0)).id;
            List<JsonElement> list = new ArrayList<>();
            for (long other : w.followersOf(id)) {
                if (!w.follows(id, other)) {
                    list.add(Views.profile(w, w.user(other)));
                }
            }
            return page(r, list, 50);
        });
        s.on("POST", "groups/search_user", true, r -> {
            String name = r.need("name").toLowerCase(Locale.ENGLISH);
            int count = r.p("count") == null ? 50 : (int) r.needLong("count");
            int offset = r.p("offset") == null ? 0 : (int) r.needLong("offset");
            List<JsonObject> found = new ArrayList<>();
            for (User u : w.users.values()) {
                if (u != r.user && (u.username.toLowerCase(Locale.ENGLISH).contains(name)
                        || u.displayName.toLowerCase(Locale.ENGLISH).contains(name))) {
                    found.add(Views.referredUser(w, u, r.user));
                }
            }
            List<JsonObject> slice = found.subList(Math.min(offset, found.size()), Math.min(found.size(), offset + count));
            return obj("result", slice, "success", true);
        });
        s.on("GET", "groups/search_suggestions", true, r -> {
            List<JsonObject> facebook = new ArrayList<>();
            List<JsonObject> verified = new ArrayList<>();
            for (User u : w.users.values()) {
                if (u != r.user && u.verified) {
                    verified.add(Views.referredUser(w, u, r.user));
                } else if (u != r.user && u.facebookId != null && r.user.facebookId != null) {
                    facebook.add(Views.referredUser(w, u, r.user));
                }
            }
            return obj("facebook_friends", facebook, "verified", verified, "success", true);
        });

        // ---- leaderboards
        s.on("GET", "rest/new_leaderboard", true, r -> {
            Long team = r.query.containsKey("favorite_team_id") ? GameServer.asLong(r.query.get("favorite_team_id"), "favorite_team_id") : null;
            String country = r.query.get("country");
            List<User> members = new ArrayList<>();
            for (User u : w.users.values()) {
                if ((team == null || team.equals(u.favTeam)) && (country == null || country.equalsIgnoreCase(u.country))) {
                    members.add(u);
                }
            }
            return leaderboardPage(w, r, members, r.user);
        });
        s.on("GET", "rest/new_leaderboard/{id}/friends", true, r -> leaderboardPage(w, r, friendsOf(w, w.user(r.arg(0))), w.user(r.arg(0))));
        s.on("GET", "rest/new_leaderboard/{id}", true, r -> leaderboardEntry(w, r, w.user(r.arg(0)), w.user(r.arg(0))));

        // ---- achievements and levels
        s.on("GET", "rest/achievements/claim", true, r -> {
            long id = r.needLong("achievement_id");
            for (JsonElement g : w.seed.getAsJsonArray("achievements")) {
                for (JsonElement d : g.getAsJsonObject().getAsJsonArray("levels")) {
                    JsonObject level = d.getAsJsonObject();
                    if (level.get("id").getAsLong() != id) {
                        continue;
                    }
                    if (groupLocked(w, r.user, g.getAsJsonObject())
                            || w.metric(r.user, level.get("metric").getAsString()) < level.get("max").getAsInt()) {
                        throw badRequest("This achievement is not complete yet.");
                    }
                    // the reward is XP; a level reached with it pays the level's tokens
                    int before = w.level(w.xpOf(r.user.id));
                    if (!r.user.claimed.add(id)) {
                        throw badRequest("This achievement was claimed already.");
                    }
                    int after = w.level(w.xpOf(r.user.id));
                    if (after > before) {
                        int tokens = w.levelInfo(after).get("token_reward").getAsInt();
                        r.user.tokens += tokens;
                        w.addFlash(r.user, obj("type", "xp_level_changed", "revenue_type", "xp_level_" + after,
                                "translation_key", "flash_message.xp_level_changed", "amount", tokens,
                                "message", "You reached level " + after + " and received " + tokens + " tokens.",
                                "arguments", java.util.Collections.singletonList(after), "additional_info", new JsonObject()));
                    }
                    boolean groupClaimed = true;
                    for (JsonElement other : g.getAsJsonObject().getAsJsonArray("levels")) {
                        groupClaimed &= r.user.claimed.contains(other.getAsJsonObject().get("id").getAsLong());
                    }
                    if (groupClaimed) {
                        String title = g.getAsJsonObject().get("title").getAsString();
                        w.addFlash(r.user, obj("type", "achievement_group_completed", "revenue_type", "achievement_group_" + g.getAsJsonObject().get("id"),
                                "translation_key", "flash_message.achievement_group_completed", "amount", 0,
                                "message", "You completed " + title + ".", "arguments", java.util.Collections.singletonList(title),
                                "additional_info", obj("badge_url", w.base + "media/" + g.getAsJsonObject().get("icon_url").getAsString())));
                    }
                    return confirm("Claimed " + level.get("reward").getAsInt() + " XP.");
                }
            }
            throw notFound("No achievement with id " + id);
        });
        s.on("GET", "rest/achievements/{id}", true, r -> achievements(w, w.user(r.arg(0))));
        s.on("GET", "rest/level_info", true, r -> {
            List<JsonElement> list = new ArrayList<>();
            int previous = 0;
            for (JsonElement e : w.seed.getAsJsonArray("levels")) {
                JsonObject l = e.getAsJsonObject();
                int total = l.get("required_xp").getAsInt();
                list.add(obj("id", l.get("level"), "level", l.get("level"), "required_xp", total - previous, "total_xp", total,
                        "token_reward", l.get("token_reward")));
                previous = total;
            }
            return page(r, list, 50);
        });

        // ---- notification preferences
        s.on("GET", "rest/notifications/user", true, r -> page(r, prefs(r.user), 50));
        s.on("POST", "rest/notifications/user/bulk", true, r -> {
            if (!r.json.isJsonObject()) {
                throw badRequest("A JSON object of preference flags is required.");
            }
            for (Map.Entry<String, JsonElement> e : r.json.getAsJsonObject().entrySet()) {
                if (!r.user.prefs.containsKey(e.getKey())) {
                    throw badRequest("Unknown notification preference " + e.getKey());
                }
                r.user.prefs.put(e.getKey(), e.getValue().getAsBoolean());
            }
            return arr(prefs(r.user));
        });

        // ---- flash messages, wallet, purchases, referral
        s.on("GET", "flash_messages", true, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (Flash f : w.flashes) {
                if (f.user == r.user.id && !f.used) {
                    JsonObject o = f.body.deepCopy();
                    o.addProperty("id", f.id);
                    o.addProperty("token", f.token);
                    o.addProperty("used", false);
                    list.add(o);
                }
            }
            return obj("result", list);
        });
        s.on("POST", "flash_messages/hook", true, r -> {
            String token = r.need("token");
            for (Flash f : w.flashes) {
                if (f.user == r.user.id && f.token.equals(token)) {
                    f.used = true;
                    return confirm("Flash message seen.");
                }
            }
            throw notFound("No flash message with this token.");
        });
        s.on("GET", "purchases/token_balance", true, r -> obj("success", true, "result", r.user.tokens));
        s.on("GET", "purchases/prices", true, r -> obj("success", true, "result", obj("prices", w.seed.get("prices"))));
        s.on("POST", "purchases/record", true, r -> {
            r.need("data");
            throw new ApiError(400, "The purchase could not be verified.", "purchase_not_paid");
        });
        s.on("POST", "purchases/premium_matches/buy", true, r -> {
            JsonObject m = w.match(r.needLong("match_id"));
            String key = r.user.id + ":" + m.get("id").getAsLong();
            // the app buys access before every play action; a match open to everyone needs no tokens
            if (World.bool(m, "premium") && !w.purchases.contains(key)) {
                int price = (int) World.num(m, "price", 0);
                if (r.user.tokens < price) {
                    throw badRequest("You don't have enough tokens.");
                }
                r.user.tokens -= price;
                w.purchases.add(key);
            }
            return confirm("Match unlocked.");
        });
        s.on("POST", "purchases/friend_refferal/record", true, r -> {
            String token = r.need("token");
            for (User from : w.users.values()) {
                if (from != r.user && token.startsWith(from.referralToken)) {
                    for (Referral f : w.referrals) {
                        if (f.newUser == r.user.id) {
                            throw badRequest("This install was recorded already.");
                        }
                    }
                    Referral f = new Referral();
                    f.created = w.now();
                    f.from = from.id;
                    f.newUser = r.user.id;
                    w.referrals.add(f);
                    from.tokens += w.seed.getAsJsonObject("prices").get("referral").getAsInt();
                    return confirm("Referral recorded.");
                }
            }
            throw badRequest("Unknown referral token.");
        });
        s.on("GET", "purchases/friend_refferal/list", true, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (Referral f : w.referrals) {
                if (f.from == r.user.id) {
                    list.add(obj("created", f.created, "from", f.from, "new", f.newUser));
                }
            }
            return arr(list);
        });

        // ---- test-only control paths: another fan (password secret12) and whom a fan follows, without a second phone
        s.on("POST", "stand-in/users/{name}", false, r -> {
            if (w.isNameTaken(r.args[0], null) || w.findByLogin(r.args[0]) != null) {
                throw badRequest("A user with that username already exists.");
            }
            return obj("success", true, "user_id", w.createUser(r.args[0], r.args[0] + "@example.com", "secret12").id);
        });
        s.on("POST", "stand-in/users/{name}/follow/{other}", false, r -> {
            User fan = w.findByLogin(r.args[0]);
            User other = w.findByLogin(r.args[1]);
            if (fan == null || other == null || fan == other) {
                throw notFound("No such pair of users.");
            }
            w.followingOf(fan.id).add(other.id);
            return confirm(fan.displayName + " follows " + other.displayName);
        });
    }

    // ------------------------------------------------------------ sign-up and login

    private static JsonObject available(boolean taken, String what) {
        if (taken) {
            return confirm(what + " is taken.");
        }
        throw notFound(what + " is available.");
    }

    private static Object create(World w, Req r) {
        String token = r.p("access_token");
        if (token != null) {
            if (token.trim().isEmpty()) {
                throw badRequest("This field is required: access_token");
            }
            for (User u : w.users.values()) {
                if (token.equals(u.facebookToken)) {
                    throw new ApiError(400, "An account for this Facebook user exists already.", "facebook_account_exists")
                            .with("code", FACEBOOK_ACCOUNT_EXISTS);
                }
            }
            long n = w.users.size() + 1;
            String name = "fan" + n;
            while (w.isNameTaken(name, null)) {
                name = "fan" + ++n;
            }
            User u = w.createUser(name, null, null);
            u.facebookToken = token;
            u.facebookId = String.valueOf(Math.abs((long) token.hashCode()) + 100000000L);
            u.displayName = "Facebook fan " + u.id;
            return obj("success", true, "user_id", u.id, "message", "Account created.");
        }
        String username = r.need("username");
        String email = r.need("email");
        String password = r.need("password1");
        r.need("password2");
        if (!password.equals(r.p("password2"))) {
            throw badRequest("The two password fields didn't match.");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw badRequest("Enter a valid email address.");
        }
        if (w.isNameTaken(username, null) || w.findByLogin(username) != null) {
            throw badRequest("A user with that username already exists.");
        }
        if (w.findByLogin(email) != null) {
            throw badRequest("A user with that email address already exists.");
        }
        User u = w.createUser(username, email, password);
        return obj("success", true, "user_id", u.id, "message", "Account created.");
    }

    private static Object login(World w, Req r) {
        User u = null;
        String token = r.p("access_token");
        if (token != null) {
            for (User candidate : w.users.values()) {
                if (token.equals(candidate.facebookToken)) {
                    u = candidate;
                }
            }
            if (u == null) {
                throw badRequest("No account is linked to this Facebook user.");
            }
        } else {
            String credential = r.need("credential");
            String password = r.need("password");
            u = w.findByLogin(credential);
            if (u == null || u.password == null || !u.password.equals(password)) {
                throw new ApiError(400, "The username or password is incorrect.", "invalid_credentials");
            }
            String jump = r.p("admin_jump_login");
            if (jump != null && !jump.isEmpty()) {
                throw new ApiError(403, "Only administrators may log in as another user.", "permission_denied");
            }
        }
        String session = UUID.randomUUID().toString().replace("-", "");
        w.sessions.put(session, u.id);
        Res res = new Res();
        res.json = obj("success", true, "user", Views.loginUser(u));
        res.headers.put("Set-Cookie", GameServer.SESSION_COOKIE + "=" + session + "; Path=/");
        return res;
    }

    private static Long favourite(World w, Req r, boolean national) {
        JsonObject t = w.team(r.needLong("team_id"));
        if (World.bool(t, "national") != national) {
            throw badRequest(national ? "Pick a national team." : "Pick a club.");
        }
        return t.get("id").getAsLong();
    }

    private static Res avatar(World w, String file) {
        for (User u : w.users.values()) {
            if (u.picture != null && u.picture.endsWith("/" + file) && u.pictureBytes != null) {
                Res res = new Res();
                res.bytes = u.pictureBytes;
                res.contentType = "image/jpeg";
                return res;
            }
        }
        throw notFound("No such picture.");
    }

    /** The bytes of the first part of a multipart/form-data body. */
    private static byte[] filePart(Req r) {
        String ct = r.header("content-type");
        int b = ct.indexOf("boundary=");
        if (b < 0) {
            throw badRequest("A multipart body with a file part is required.");
        }
        String boundary = "--" + ct.substring(b + 9).split(";")[0].replace("\"", "").trim();
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        int start = body.indexOf(boundary);
        int headersEnd = start < 0 ? -1 : body.indexOf("\r\n\r\n", start);
        int end = headersEnd < 0 ? -1 : body.indexOf("\r\n" + boundary, headersEnd);
        if (end < 0) {
            throw badRequest("A multipart body with a file part is required.");
        }
        return Arrays.copyOfRange(r.body, headersEnd + 4, end);
    }

    // ------------------------------------------------------------ leaderboards

    private static List<User> friendsOf(World w, User u) {
        List<User> list = new ArrayList<>();
        list.add(u);
        for (long id : w.followingOf(u.id)) {
            list.add(w.user(id));
        }
        return list;
    }

    /** Points of the leaderboard's time frame: this week (default), the season (season=true), last week (prev=true). */
    private static int points(World w, Req r, User u) {
        long now = w.now();
        if (r.flag("season")) {
            return w.pointsSince(u.id, 0, Long.MAX_VALUE);
        } else if (r.flag("prev")) {
            return w.pointsSince(u.id, now - 14 * DAY, now - 7 * DAY);
        }
        return w.pointsSince(u.id, now - 7 * DAY, Long.MAX_VALUE);
    }

    private static List<User> ranked(World w, Req r, List<User> members) {
        List<User> list = new ArrayList<>(members);
        list.sort((a, b) -> points(w, r, a) != points(w, r, b) ? points(w, r, b) - points(w, r, a) : Long.compare(a.id, b.id));
        return list;
    }

    /** Each entry's friends rank and count are among the viewer's friends. */
    private static JsonObject leaderboardPage(World w, Req r, List<User> members, User viewer) {
        List<JsonElement> list = new ArrayList<>();
        for (User u : ranked(w, r, members)) {
            list.add(leaderboardEntry(w, r, u, viewer));
        }
        return page(r, list, 20);
    }

    private static JsonObject leaderboardEntry(World w, Req r, User u, User viewer) {
        List<User> all = ranked(w, r, new ArrayList<>(w.users.values()));
        List<User> country = new ArrayList<>();
        List<User> team = new ArrayList<>();
        List<User> nation = new ArrayList<>();
        for (User o : all) {
            if (o.country.equalsIgnoreCase(u.country)) {
                country.add(o);
            }
            if (u.favTeam != null && u.favTeam.equals(o.favTeam)) {
                team.add(o);
            }
            if (u.favNation != null && u.favNation.equals(o.favNation)) {
                nation.add(o);
            }
        }
        List<User> friends = ranked(w, r, friendsOf(w, viewer));
        int rank = all.indexOf(u) + 1;
        return obj("user", u.id, "profile", Views.profile(w, u), "points", points(w, r, u),
                "global_rank", rank, "global_count", all.size(),
                // the share of fans at or above the rank, which the app shows as "Top n%"
                "percentile_rank", 100.0 * rank / all.size(),
                "country", u.country, "country_rank", country.indexOf(u) + 1, "country_count", country.size(),
                "favorite_team", u.favTeam == null ? 0 : u.favTeam, "favorite_team_rank", team.indexOf(u) + 1, "favorite_team_count", team.size(),
                "favorite_nation", u.favNation == null ? 0 : u.favNation, "favorite_nation_rank", nation.indexOf(u) + 1,
                "favorite_nation_count", nation.size(),
                "friends_rank", friends.indexOf(u) + 1, "friends_leaderboard_rank", friends.indexOf(u) + 1, "friends_count", friends.size(),
                "last_week_badge_icon_url", null);
    }

    // ------------------------------------------------------------ achievements and preferences

    private static boolean groupComplete(World w, User u, JsonObject group) {
        for (JsonElement d : group.getAsJsonArray("levels")) {
            JsonObject level = d.getAsJsonObject();
            if (w.metric(u, level.get("metric").getAsString()) < level.get("max").getAsInt()) {
                return false;
            }
        }
        return true;
    }

    private static boolean groupLocked(World w, User u, JsonObject group) {
        if (!group.has("locked_by")) {
            return false;
        }
        for (JsonElement g : w.seed.getAsJsonArray("achievements")) {
            if (g.getAsJsonObject().get("id").equals(group.get("locked_by"))) {
                return !groupComplete(w, u, g.getAsJsonObject());
            }
        }
        return false;
    }

    private static JsonArray achievements(World w, User u) {
        List<JsonObject> groups = new ArrayList<>();
        for (JsonElement e : w.seed.getAsJsonArray("achievements")) {
            JsonObject g = e.getAsJsonObject();
            boolean locked = groupLocked(w, u, g);
            int done = 0;
            int rewards = 0;
            List<JsonObject> levels = new ArrayList<>();
            for (JsonElement d : g.getAsJsonArray("levels")) {
                JsonObject l = d.getAsJsonObject();
                int max = l.get("max").getAsInt();
                int current = Math.min(max, w.metric(u, l.get("metric").getAsString()));
                done += current >= max ? 1 : 0;
                rewards += l.get("reward").getAsInt();
                levels.add(obj("id", l.get("id"), "reward", l.get("reward"), "category_id", g.get("id"), "current_points", current,
                        "max_points", max, "icon_url", w.base + "media/" + g.get("icon_url").getAsString(), "description", l.get("description"),
                        "title", l.get("title"), "category_title", g.get("title"), "locked", locked,
                        "claimed", u.claimed.contains(l.get("id").getAsLong()), "complete", current >= max));
            }
            groups.add(obj("id", g.get("id"), "icon_url", w.base + "media/" + g.get("icon_url").getAsString(), "total_rewards", rewards,
                    "current_level", done, "max_level", levels.size(), "title", g.get("title"), "detailed_achievements", levels,
                    "locked_by_group_id", g.has("locked_by") ? g.get("locked_by") : null, "locked", locked));
        }
        return arr(groups);
    }

    private static List<JsonElement> prefs(User u) {
        List<JsonElement> list = new ArrayList<>();
        for (Map.Entry<String, Boolean> e : u.prefs.entrySet()) {
            list.add(obj("identifier", e.getKey(), "value", e.getValue()));
        }
        return list;
    }
}
