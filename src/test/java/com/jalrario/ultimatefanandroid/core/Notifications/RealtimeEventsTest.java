/*
 * Drives the app's realtime reactions end to end against the test server. The signed-in app, a
 * phone with a second account and a tablet with the same account each make server calls, and the
 * test waits until the app's party storage, sticky events and bus posts reflect them. The Bus
 * subscriber on the default EventBus gathers badge and flash posts, while a Pusher listener bound
 * through the party's event observer records raw draft and gameplay events. The steps share one
 * party and run in order, each relying on the state the one before left. The bus is unregistered
 * in finally so it cannot collect posts in later tests.
 */
package com.jalrario.ultimatefanandroid.core.Notifications;

import com.jalrario.ultimatefanandroid.AppTestSupport;
import com.jalrario.ultimatefanandroid.AppTestSupport.OtherPhone;
import com.jalrario.ultimatefanandroid.core.API.Providers.SideBarItemsRetriever;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.Domain.party.MultiplePartiesStorage;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyConcise;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.PartyObservables;
import com.jalrario.ultimatefanandroid.core.ViewModels.FlashMessageViewModel;
import com.jalrario.ultimatefanandroid.events.BasicPublicGameRequestsContainer;
import com.jalrario.ultimatefanandroid.events.GamesBadgeNotificationEvent;
import com.pusher.client.channel.SubscriptionEventListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;

import static com.jalrario.ultimatefanandroid.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * What other phones and the server's clock do reaches the app over the realtime channels and makes it
 * fetch again: its parties, its public game requests, its flash messages, and a badge on its draft turn.
 */
@RunWith(RobolectricTestRunner.class)
public class RealtimeEventsTest {

    /** Collects what the app posts on the default bus. */
    public static class Bus {
        /**
         * Copy-on-write lists let the test thread read sizes inside waitFor while posts are added
         * from whatever thread delivers them.
         */
        final List<String> badges = new CopyOnWriteArrayList<>();
        final List<FlashMessageViewModel> flashes = new CopyOnWriteArrayList<>();

        /**
         * Only the party id of each badge is kept, in the order the badges were posted.
         */
        public void onEvent(GamesBadgeNotificationEvent event) {
            badges.add(event.getPartyId());
        }

        public void onEvent(FlashMessageViewModel event) {
            flashes.add(event);
        }
    }

    /**
     * True once the shared party storage holds a concise copy of the party, which is the sign that
     * the app fetched its party list again.
     */
    private static boolean hasParty(String id) {
        return MultiplePartiesStorage.DEFAULT.getPartyConcise(id) != null;
    }

    @Test
    public void partyAndUserEventsMakeTheAppFetchAgain() throws Exception {
        AppTestSupport.startServer();
        // The app's own session; its user id is later compared with the user_id inside draft
        // events.
        Session session = AppTestSupport.signUp("rt_ana");
        String me = session.getUser().getUserId().toString();
        // A second account, used to join, start the draft, pick and end the match.
        OtherPhone ben = new OtherPhone().signUp("rt_ben");
        // The same account logged in on another device, so its changes reach the app only as
        // user-level events, not through the app's own requests.
        OtherPhone tablet = new OtherPhone().logIn("rt_ana");
        Bus bus = new Bus();
        EventBus.getDefault().register(bus);
        try {
            // The app opens a private game; the party's channel is watched from then on.
            final PartyConcise[] created = new PartyConcise[1];
            // Fetching the current parties after the create is what puts the party into
            // MultiplePartiesStorage, and the wait below needs both.
            PartyObservables.createPrivateGame(9002).subscribe(party -> {
                created[0] = party;
                SideBarItemsRetriever.DEFAULT.getCurrentParties();
            });
            waitFor(() -> created[0] != null && hasParty(created[0].getId()), 10000);
            String party = created[0].getId();
            final List<String> seen = new CopyOnWriteArrayList<>();
            // Each event is kept as the event name, one space, then the JSON payload; split with
            // limit 2 gives back the whole payload even if it contains spaces.
            SubscriptionEventListener record = (channel, event, data) -> seen.add(event + " " + data);
            // Both draft and gameplay events go to the same recorder, so seen counts both kinds.
            PartyEventObserver observer = APIEventCenter.getInstance().getPartyEventObserver(party);
            observer.bindUserToDraft(record);
            observer.bindGameplayStarted(record);

            // party_saved: another player joins, and the app's copy of the party follows.
            int version = new JSONObject(ben.post("rest/privparty/" + party + "/join/")).getInt("version");
            // The version returned by the join is the value the app's copy must reach, which
            // proves it fetched the party again after party_saved.
            waitFor(() -> MultiplePartiesStorage.DEFAULT.getPartyConcise(party).getVersion() == version, 10000);

            // user_to_draft: a badge on this user's turn only.
            ben.post("stand-in/party/" + party + "/start_draft/");
            waitFor(() -> seen.size() == 1, 10000);
            // The server decides who picks first. If the first user_to_draft names the other
            // account, no badge may exist yet, and that account makes a pick to pass the turn to
            // this user.
            if (!new JSONObject(seen.get(0).split(" ", 2)[1]).getString("user_id").equals(me)) {
                assertEquals(0, bus.badges.size());
                // The first footballer in match 9002's list is the one picked.
                long footballer = new JSONObject(ben.get("rest/footballer/?match_id=9002&page_size=80"))
                        .getJSONArray("results").getJSONObject(0).getLong("id");
                ben.post("rest/footballer_pick/", "party_id", party, "footballer_id", String.valueOf(footballer));
                waitFor(() -> seen.size() == 2, 10000);
            }
            // Whichever branch ran, the last draft event must name this user, and exactly one
            // badge for this party must have been posted.
            assertEquals(me, new JSONObject(seen.get(seen.size() - 1).split(" ", 2)[1]).getString("user_id"));
            assertEquals(1, bus.badges.size());
            assertEquals(party, bus.badges.get(0));

            // gameplay_started: another badge.
            ben.post("stand-in/finish_drafts/");
            // Badges are counted rather than seen: gameplay_started must raise a second badge for
            // the same party.
            waitFor(() -> bus.badges.size() == 2, 10000);
            assertEquals(party, bus.badges.get(1));

            // parties_changed: the same user opens and leaves a game on a tablet.
            String other = new JSONObject(tablet.post("rest/privparty/", "match_id", "9003")).getString("id");
            // The app learns of the tablet's new game, and then of leaving it, only through
            // parties_changed, because the app itself made neither call.
            waitFor(() -> hasParty(other), 10000);
            tablet.post("rest/privparty/" + other + "/leave/");
            waitFor(() -> !hasParty(other), 10000);

            // public_game_joined: the public requests are fetched again too.
            SideBarItemsRetriever.DEFAULT.getEventBus().removeStickyEvent(BasicPublicGameRequestsContainer.class);
            tablet.post("rest/public_game_request/", "match_id", "9003");
            // Two parties, the private game and the one the public request brought, show that the
            // party list was fetched again as well.
            waitFor(() -> SideBarItemsRetriever.DEFAULT.getEventBus().getStickyEvent(BasicPublicGameRequestsContainer.class) != null
                    && MultiplePartiesStorage.DEFAULT.getParties().size() == 2, 10000);

            // flash_message: the game's result, once the welcome message is seen.
            String welcome = new JSONObject(tablet.get("flash_messages/")).getJSONArray("result").getJSONObject(0).getString("token");
            // Marking the welcome message as seen by its token comes first, and the check of zero
            // flashes confirms that nothing has been posted yet.
            tablet.post("flash_messages/hook/", "token", welcome);
            assertEquals(0, bus.flashes.size());
            // Ending match 9002 must produce exactly one flash on the bus, of type game_result.
            ben.post("stand-in/match/9002/end/");
            waitFor(() -> bus.flashes.size() == 1, 10000);
            assertEquals("game_result", bus.flashes.get(0).getType());
        } finally {
            EventBus.getDefault().unregister(bus);
        }
    }
}
