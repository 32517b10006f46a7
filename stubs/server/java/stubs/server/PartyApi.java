// Game-server stand-in (not the real server): parties, lobbies, invites, drafts, power-ups, trades, chat, rewards.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.GameServer.ApiError;
import stubs.server.GameServer.Req;
import stubs.server.World.Chat;
import stubs.server.World.Game;
import stubs.server.World.Invite;
import stubs.server.World.Party;
import stubs.server.World.Pick;
import stubs.server.World.PowerUp;
import stubs.server.World.Predraft;
import stubs.server.World.PublicRequest;
import stubs.server.World.Swap;
import stubs.server.World.User;

import static stubs.server.GameServer.arr;
import static stubs.server.GameServer.badRequest;
import static stubs.server.GameServer.confirm;
import static stubs.server.GameServer.notFound;
import static stubs.server.GameServer.obj;
import static stubs.server.GameServer.page;

final class PartyApi {

    private static final long DAY = 24 * 60 * World.MIN;

    private PartyApi() {
    }

    static void register(GameServer s, World w) {
        // ---- party lists and detail
        s.on("GET", "rest/party/current_concise", true, r -> {
            List<JsonObject> list = new ArrayList<>();
            boolean invitesOnly = r.flag("invites_only");
            for (Party p : w.parties.values()) {
                boolean show = invitesOnly ? invitedTo(w, p, r.user) != null && w.gameOf(p, r.user.id) == null && p.status.equals("w")
                        : w.gameOf(p, r.user.id) != null && (Arrays.asList("w", "c", "d", "g").contains(p.status)
                        || (p.status.equals("e") && p.finishedAt > w.now() - DAY));
                if (show) {
                    list.add(Views.partyConcise(p));
                }
            }
            return arr(list);
        });
        s.on("GET", "rest/party", true, r -> {
            long user = r.optLong("user_id") != null ? r.optLong("user_id") : r.user.id;
            String status = r.query.get("status");
            List<JsonElement> list = new ArrayList<>();
            for (Object[] pg : w.finishedGames(user, 0)) {
                if (status == null || status.equals("e")) {
                    list.add(Views.partyExtended(w, (Party) pg[0]));
                }
            }
            return page(r, list, 10);
        });
        s.on("GET", "rest/party/{id}", true, r -> Views.partyExtended(w, w.party(r.args[0])));

        // ---- creating, joining and leaving
        s.on("POST", "rest/privparty", true, r -> Views.partyConcise(createPrivate(w, r.user, r.needLong("match_id"), null)));
        s.on("POST", "rest/party/start_party", true, r ->
                Views.partyConcise(createPrivate(w, r.user, r.needLong("match_id"), r.optLong("group_id"))));
        for (String prefix : Arrays.asList("rest/privparty/", "rest/party/")) {
            s.on("POST", prefix + "{id}/join", true, r -> Views.partyConcise(join(w, w.party(r.args[0]), r.user)));
        }
        s.on("POST", "rest/privparty/{id}/leave", true, r -> {
            leave(w, w.party(r.args[0]), r.user);
            return confirm("You left the game.");
        });
        s.on("POST", "rest/privparty/{id}/start_countdown", true, r -> Views.partyConcise(startCountdown(w, w.party(r.args[0]), r.user)));
        s.on("POST", "rest/party/{id}/start_countdown", true, r -> {
            startCountdown(w, w.party(r.args[0]), r.user);
            return confirm("The draft starts soon.");
        });
        s.on("POST", "rest/privparty/{id}/play_public", true, r -> {
            Party p = adminParty(w, r.args[0], r.user);
            p.pub = true;
            p.created = w.now();
            p.version++;
            return Views.partyConcise(p);
        });
        s.on("POST", "rest/party/{id}/ignore_invitation", true, r -> {
            Party p = w.party(r.args[0]);
            Invite invite = invitedTo(w, p, r.user);
            if (invite == null) {
                throw notFound("You have no invitation to this game.");
            }
            invite.status = "x";
            return confirm("Invitation ignored.");
        });

        // ---- invitations
        s.on("GET", "rest/privparty/invite", true, r -> {
            List<JsonElement> list = new ArrayList<>();
            for (Invite i : w.invites) {
                Party p = w.parties.get(i.party);
                if (i.guest == r.user.id && i.status.equals("p") && p.status.equals("w") && w.gameOf(p, r.user.id) == null) {
                    list.add(obj("id", i.id, "status", i.status, "admin", i.admin, "party", i.party, "guest", i.guest, "match_id", i.match));
                }
            }
            return page(r, list, 50);
        });
        s.on("POST", "rest/privparty/invite", true, r -> {
            Party p = w.party(r.need("party"));
            User guest = w.user(r.needLong("guest"));
            if (w.gameOf(p, r.user.id) == null) {
                throw new ApiError(403, "Only members of a game can invite to it.", "permission_denied");
            }
            if (w.gameOf(p, guest.id) != null) {
                throw badRequest(guest.displayName + " is in this game already.");
            }
            if (!p.status.equals("w") || w.activeGames(p).size() >= 5) {
                throw badRequest("This game can't take more players.");
            }
            if (invitedTo(w, p, guest) == null) {
                Invite i = new Invite();
                i.id = w.nextId("invite");
                i.admin = r.user.id;
                i.guest = guest.id;
                i.party = p.id;
                i.match = p.match;
                w.invites.add(i);
            }
            return confirm("Invitation sent.");
        });

        // ---- public games
        s.on("POST", "rest/public_game_request", true, r -> {
            long matchId = r.needLong("match_id");
            checkCanPlay(w, r.user, matchId);
            Party party = null;
            for (Party p : w.parties.values()) {
                if (party == null && p.pub && p.match == matchId && p.status.equals("w") && w.activeGames(p).size() < 5) {
                    party = p;
                }
            }
            if (party == null) {
                party = w.newParty(matchId, r.user, true);
            } else {
                w.addGame(party, r.user);
            }
            PublicRequest q = new PublicRequest();
            q.id = w.nextId("public_request");
            q.user = r.user.id;
            q.match = matchId;
            q.status = "c";
            q.party = party.id;
            q.created = w.now();
            q.modified = q.created;
            q.completed = q.created;
            w.publicRequests.add(q);
            w.publish("user" + r.user.id, "public_game_joined", obj("party_id", party.id, "match_id", matchId));
            return confirm("You joined a public game.");
        });
        s.on("GET", "rest/public_game_request", true, r -> {
            Long user = r.optLong("user_id");
            String status = r.query.get("status");
            List<JsonElement> list = new ArrayList<>();
            for (PublicRequest q : w.publicRequests) {
                if ((user == null || q.user == user) && (status == null || status.equals(q.status))) {
                    list.add(obj("id", q.id, "user", q.user, "status", q.status, "match", q.match, "party", q.party,
                            "completed", q.completed, "created", q.created, "modified", q.modified));
                }
            }
            return page(r, list, 20);
        });

        // ---- priority draft queues
        s.on("POST", "rest/predraft", true, r -> {
            if (!r.json.isJsonObject()) {
                throw badRequest("A JSON body {match, pre_draft_picks} is required.");
            }
            JsonObject body = r.json.getAsJsonObject();
            JsonObject m = w.match(r.needLong("match"));
            List<Long> squad = w.matchSquad(m);
            List<long[]> picks = new ArrayList<>();
            if (body.has("pre_draft_picks") && body.get("pre_draft_picks").isJsonArray()) {
                for (JsonElement e : body.getAsJsonArray("pre_draft_picks")) {
                    long player = e.getAsJsonObject().get("player").getAsLong();
                    if (!squad.contains(player)) {
                        throw badRequest("Footballer " + player + " does not play in this match.");
                    }
                    picks.add(new long[]{e.getAsJsonObject().get("order").getAsLong(), player});
                }
            }
            picks.sort((a, b) -> Long.compare(a[0], b[0]));
            Predraft q = predraft(w, r.user, m.get("id").getAsLong());
            if (q == null) {
                q = new Predraft();
                q.id = w.nextId("predraft");
                q.user = r.user.id;
                q.match = m.get("id").getAsLong();
                w.predrafts.add(q);
            }
            q.players.clear();
            for (long[] pick : picks) {
                q.players.add(pick[1]);
            }
            return confirm("Pre-draft saved.");
        });
        s.on("GET", "rest/predraft", true, r -> {
            Long matchId = r.optLong("match_id");
            String status = r.query.get("status");
            List<JsonElement> list = new ArrayList<>();
            for (Predraft q : w.predrafts) {
                String qStatus = w.ended(w.match(q.match)) ? "e" : "a";
                if (q.user == r.user.id && (matchId == null || q.match == matchId) && (status == null || status.equals(qStatus))) {
                    List<JsonObject> picks = new ArrayList<>();
                    for (int i = 0; i < q.players.size(); i++) {
                        picks.add(obj("player", q.players.get(i), "order", i + 1));
                    }
                    list.add(obj("id", q.id, "match", q.match, "status", qStatus, "pre_draft_picks", picks));
                }
            }
            return page(r, list, 50);
        });

        // ---- live draft
        s.on("POST", "rest/footballer_pick", true, r -> {
            Party p = w.party(r.need("party_id"));
            Game g = member(w, p, r.user);
            if (!p.status.equals("d")) {
                throw badRequest("The draft is not running.");
            }
            if (p.nextToPick == null || p.nextToPick != r.user.id) {
                throw badRequest("It is not your turn to pick.");
            }
            long f = r.needLong("footballer_id");
            checkFree(w, p, f);
            w.draftPick(p, g, f, w.now());
            return confirm("Pick saved.");
        });
        s.on("POST", "rest/party/{id}/force_pick", true, r -> {
            Party p = w.party(r.args[0]);
            Long version = r.optLong("version");
            long due = p.lastPick == null ? Long.MAX_VALUE : p.lastPick + (w.cfg("draft_pick_seconds") - 2) * 1000L;
            if (p.status.equals("d") && (version == null || version == p.version) && w.now() >= due) {
                w.autoPick(p, w.now());
                return confirm("Pick forced.");
            }
            return confirm("Nothing to force.");
        });

        // ---- game play
        s.on("POST", "closed_beta/api2/powerups_info", true, r -> {
            JsonObject m = w.match(r.needLong("match_id"));
            long multiplier = r.optLong("multiplier") == null ? 1 : r.optLong("multiplier");
            List<JsonObject> list = new ArrayList<>();
            for (String type : Arrays.asList("d", "f", "ss", "sp", "sd", "tr")) {
                JsonObject pu = w.powerups.getAsJsonObject(type);
                list.add(obj("type", type, "price", pu.get("price").getAsLong() * multiplier, "duration", pu.get("duration"),
                        "multiplier", pu.get("multiplier")));
            }
            JsonObject prices = w.seed.getAsJsonObject("prices");
            return obj("result", obj("price", World.num(m, "price", 0), "powerups", list,
                    "swap_price", w.powerups.getAsJsonObject("tr").get("price").getAsLong() * multiplier,
                    "reward", w.seed.getAsJsonObject("rewards").getAsJsonArray("5").get(0).getAsLong() * multiplier,
                    "draft_share", prices.get("share_draft"), "draft_scout", prices.get("draft_averages")));
        });
        s.on("POST", "rest/powerup", true, r -> powerUp(w, r));
        s.on("POST", "rest/footballer_pick/{id}/swap", true, r -> {
            Object[] found = pick(w, r.arg(0));
            Party p = (Party) found[0];
            Pick old = (Pick) found[1];
            Game g = member(w, p, r.user);
            JsonObject m = w.match(p.match);
            if (old.game != g.id) {
                throw new ApiError(403, "This is not your player.", "permission_denied");
            }
            if (old.end != null) {
                throw badRequest("This player was traded already.");
            }
            if (!p.status.equals("g") || w.ended(m)) {
                throw badRequest("Trades are open while the game is on.");
            }
            long in = r.needLong("new_footballer_id");
            checkFree(w, p, in);
            long now = w.now();
            old.end = now;
            Pick k = new Pick();
            k.id = w.nextId("pick");
            k.position = old.position;
            k.start = now;
            k.game = g.id;
            k.party = p.id;
            k.footballer = in;
            p.picks.add(k);
            Swap sw = new Swap();
            sw.id = w.nextId("swap");
            sw.game = g.id;
            sw.party = p.id;
            sw.in = in;
            sw.out = old.footballer;
            sw.executed = now;
            p.swaps.add(sw);
            p.version++;
            addChat(w, p, r.user, "sw", obj("status", "e", "minute", w.minuteAt(m, now), "out_player_id", old.footballer,
                    "in_player_id", in, "price", 0, "trade_id", String.valueOf(sw.id)));
            return confirm("Trade done.");
        });
        s.on("GET", "rest/footballer_pick/{id}/actions", true, r -> {
            Object[] found = pick(w, r.arg(0));
            Party p = (Party) found[0];
            Pick k = (Pick) found[1];
            List<JsonObject> list = new ArrayList<>();
            for (long[] a : w.pickActions(p, k)) {
                list.add(obj("action_type_id", a[0], "timestamp", a[1], "score", a[2], "footballer_id", k.footballer,
                        "powerup_id", a[3] < 0 ? null : a[3], "last_modified", a[1]));
            }
            return arr(list);
        });
        s.on("GET", "rest/game/{id}/request_coin_rewards", true, r -> {
            Game g = w.gameById(r.arg(0));
            Party p = w.party(g.party);
            if (g.user != r.user.id) {
                throw new ApiError(403, "This is not your game.", "permission_denied");
            }
            if (!p.status.equals("e")) {
                throw badRequest("The game is not finished yet.");
            }
            if (g.rewardProcessed) {
                throw badRequest("The reward of this game was given already.");
            }
            g.rewardProcessed = true;
            r.user.tokens += g.coinReward;
            return confirm("You received " + g.coinReward + " tokens.");
        });
        s.on("GET", "rest/game/{id}/rank_information", true, r -> {
            Game g = w.gameById(r.arg(0));
            List<Object[]> all = w.matchRanking(w.party(g.party).match);
            // counted from 0, as the result screen reads it ("rank + 1 / total")
            int rank = 0;
            for (int i = 0; i < all.size(); i++) {
                rank = all.get(i)[1] == g ? i : rank;
            }
            return obj("total", all.size(), "leader_score", all.isEmpty() ? 0 : all.get(0)[2], "rank", rank);
        });

        // ---- test-only control paths: move parties on without waiting for the clock
        s.on("POST", "stand-in/finish_drafts", false, r -> {
            int done = 0;
            for (Party p : w.parties.values()) {
                boolean waiting = p.status.equals("w") || p.status.equals("c");
                if ((waiting || p.status.equals("d")) && w.lineupsIn(w.match(p.match)) && !w.activeGames(p).isEmpty()) {
                    if (waiting) {
                        w.startDraft(p, w.now());
                    }
                    while (p.status.equals("d")) {
                        w.autoPick(p, w.now());
                    }
                    done++;
                }
            }
            return confirm(done + " drafts finished.");
        });
        s.on("POST", "stand-in/party/{id}/start_draft", false, r -> {
            Party p = w.party(r.args[0]);
            if (!(p.status.equals("w") || p.status.equals("c")) || !w.lineupsIn(w.match(p.match))) {
                throw badRequest("This game can't start its draft now.");
            }
            w.startDraft(p, w.now());
            return confirm("The draft started.");
        });
        s.on("POST", "stand-in/users/{name}/join/{match}", false, r -> {
            // another fan (stand-in/users/{name}) joins the first game of the match still waiting for players
            User fan = w.findByLogin(r.args[0]);
            for (Party p : w.parties.values()) {
                if (fan != null && p.match == r.arg(1) && p.status.equals("w") && w.activeGames(p).size() < 5 && w.gameOf(p, fan.id) == null) {
                    join(w, p, fan);
                    return confirm(fan.displayName + " joined the game.");
                }
            }
            throw notFound("No such fan, or no game of this match waiting for players.");
        });
        s.on("POST", "stand-in/user/{id}/verify", false, r -> {
            w.user(r.arg(0)).verified = true;
            return confirm("The account is verified.");
        });
        s.on("POST", "stand-in/clock/advance", false, r -> {
            w.clockOffset += r.needLong("minutes") * World.MIN;
            w.tickAll();
            return confirm("The clock moved on.");
        });
        s.on("POST", "stand-in/match/{id}/end", false, r -> {
            JsonObject m = w.match(r.arg(0));
            // the clock moves on to the final whistle, so everything still to happen in the match happens
            w.clockOffset += Math.max(0, w.matchEnd(m) - w.now());
            w.tickAll();
            return confirm("The match is over.");
        });

        // ---- chat
        s.on("GET", "chats/get_chat_v2/{party}/{limit}/{skip}", true, r -> {
            Party p = w.party(r.args[0]);
            long limit = r.arg(1);
            long skip = r.arg(2);
            List<JsonObject> list = new ArrayList<>();
            for (int i = w.chats.size() - 1; i >= 0; i--) {
                Chat c = w.chats.get(i);
                if (c.party.equals(p.id)) {
                    list.add(obj("type", c.type, "id", c.id, "timestamp", c.ts, "party_id", c.party,
                            "user_id", c.payload.get("user_id"), "username", c.payload.get("username"), "payload", c.payload));
                }
            }
            return obj("result", list.subList((int) Math.min(skip, list.size()), (int) Math.min(list.size(), skip + limit)));
        });
        s.on("POST", "chats/post_chat/{party}", true, r -> {
            Party p = w.party(r.args[0]);
            boolean member = false;
            for (Game g : p.games) {
                member |= g.user == r.user.id;
            }
            if (!member) {
                throw new ApiError(403, "Only players of this game can chat in it.", "permission_denied");
            }
            String text = r.need("text").replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            addChat(w, p, r.user, "pc", obj("content", text));
            return confirm("Message sent.");
        });
    }

    // ------------------------------------------------------------ helpers

    private static Invite invitedTo(World w, Party p, User u) {
        for (Invite i : w.invites) {
            if (i.party.equals(p.id) && i.guest == u.id && i.status.equals("p")) {
                return i;
            }
        }
        return null;
    }

    private static Predraft predraft(World w, User u, long matchId) {
        for (Predraft q : w.predrafts) {
            if (q.user == u.id && q.match == matchId) {
                return q;
            }
        }
        return null;
    }

    private static Game member(World w, Party p, User u) {
        Game g = w.gameOf(p, u.id);
        if (g == null) {
            throw new ApiError(403, "You are not playing in this game.", "permission_denied");
        }
        return g;
    }

    private static Party adminParty(World w, String id, User u) {
        Party p = w.party(id);
        if (p.admin != u.id) {
            throw new ApiError(403, "Only the game's admin can do this.", "permission_denied");
        }
        if (!p.status.equals("w")) {
            throw badRequest("The draft has started already.");
        }
        return p;
    }

    private static Object[] pick(World w, long id) {
        for (Party p : w.parties.values()) {
            for (Pick k : p.picks) {
                if (k.id == id) {
                    return new Object[]{p, k};
                }
            }
        }
        throw notFound("No pick with id " + id);
    }

    /** The footballer must play in the party's match, the line-ups must be in, and nobody in the party may hold him. */
    private static void checkFree(World w, Party p, long footballer) {
        JsonObject m = w.match(p.match);
        if (!w.matchSquad(m).contains(footballer)) {
            throw badRequest("This footballer does not play in this match.");
        }
        if (!w.lineupsIn(m)) {
            throw badRequest("The line-ups are not in yet.");
        }
        if (!w.inLineup(m, footballer)) {
            throw badRequest("This footballer is not in the line-up.");
        }
        if (w.isPicked(p, footballer)) {
            throw badRequest("This footballer was picked already.");
        }
    }

    private static void checkCanPlay(World w, User u, long matchId) {
        JsonObject m = w.match(matchId);
        if (w.ended(m)) {
            throw badRequest("This match is over.");
        }
        if (World.bool(m, "premium") && !w.purchases.contains(u.id + ":" + matchId)) {
            throw badRequest("Unlock this match to play it.");
        }
        if (w.activePartyFor(u.id, matchId) != null) {
            throw badRequest("You are playing this match already.");
        }
    }

    private static Party createPrivate(World w, User u, long matchId, Long group) {
        checkCanPlay(w, u, matchId);
        Party p = w.newParty(matchId, u, false);
        p.group = group;
        return p;
    }

    private static Party join(World w, Party p, User u) {
        if (w.gameOf(p, u.id) != null) {
            return p;
        }
        checkCanPlay(w, u, p.match);
        if (!p.status.equals("w")) {
            throw badRequest("This game has started already.");
        }
        if (w.activeGames(p).size() >= 5) {
            throw badRequest("This game is full.");
        }
        w.addGame(p, u);
        Invite invite = invitedTo(w, p, u);
        if (invite != null) {
            invite.status = "a";
        }
        return p;
    }

    private static void leave(World w, Party p, User u) {
        Game g = member(w, p, u);
        if (!p.status.equals("w") && !p.status.equals("c")) {
            throw badRequest("You can't leave once the draft has started.");
        }
        g.left = w.now();
        g.statusOnLeaving = p.status;
        List<Game> rest = w.activeGames(p);
        if (rest.isEmpty()) {
            p.status = "x";
        } else if (p.admin == u.id) {
            p.admin = rest.get(0).user;
        }
        p.version++;
    }

    private static Party startCountdown(World w, Party p, User u) {
        adminParty(w, p.id, u);
        if (!w.lineupsIn(w.match(p.match))) {
            throw badRequest("The draft can start once the line-ups are in.");
        }
        p.status = "c";
        p.countdownTarget = w.now() + w.cfg("private_countdown_seconds") * 1000L;
        p.version++;
        return p;
    }

    private static JsonObject powerUp(World w, Req r) {
        String type = r.need("powerup_type");
        if (!w.powerups.has(type) || type.equals("tr")) {
            throw badRequest("Unknown power-up " + type);
        }
        Game target = w.gameById(r.needLong("game_id"));
        int position = (int) r.needLong("position");
        Party p = w.party(target.party);
        Game mine = member(w, p, r.user);
        JsonObject m = w.match(p.match);
        if (!p.status.equals("g") || !w.started(m) || w.ended(m)) {
            throw badRequest("Power-ups can be used while the match is on.");
        }
        boolean self = !type.equals("f");
        if (self != (target == mine)) {
            throw badRequest(self ? "This power-up works on your own players." : "Freeze works on other players.");
        }
        for (PowerUp u : p.powerups) {
            if (u.gameExec == mine.id && u.type.equals(type)) {
                throw badRequest("You have used this power-up in this game already.");
            }
        }
        Pick card = null;
        for (Pick k : w.currentPicks(p, target.id)) {
            card = k.position == position ? k : card;
        }
        if (card == null) {
            throw badRequest("There is no player on this card.");
        }
        JsonObject cfg = w.powerups.getAsJsonObject(type);
        PowerUp u = new PowerUp();
        u.id = w.nextId("powerup");
        u.type = type;
        u.position = position;
        u.created = w.now();
        u.duration = cfg.get("duration").getAsInt();
        u.multiplier = cfg.get("multiplier").getAsInt();
        u.game = target.id;
        u.userExec = r.user.id;
        u.gameExec = mine.id;
        u.party = p.id;
        p.powerups.add(u);
        p.version++;
        addChat(w, p, r.user, "pw", obj("minute", w.minuteAt(m, u.created), "user_target_id", target.user,
                "player_id_target", card.footballer, "type", type));
        return obj("id", u.id, "party_id", p.id, "game_id", u.game, "powerup_type", type, "position", position,
                "multiplier", u.multiplier, "duration", u.duration, "created", u.created);
    }

    private static void addChat(World w, Party p, User u, String type, JsonObject payload) {
        Chat c = new Chat();
        c.id = w.nextId("chat");
        c.type = type;
        c.ts = w.now();
        c.party = p.id;
        payload.addProperty("user_id", u.id);
        payload.addProperty("username", u.displayName);
        payload.addProperty("displayPicture", u.picture);
        c.payload = payload;
        w.chats.add(c);
        w.publish("party" + p.id, "chatv2", obj("id", c.id, "type", c.type));
    }
}
