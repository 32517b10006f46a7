/*
 * Shows and sends chat messages for the one party named by the "partyId" argument. onCreate
 * resolves a per-party retriever from MultiplePartiesStorage. onActivityCreated initializes at
 * once if the party is already stored; otherwise it asks SideBarItemsRetriever for the current
 * parties and leaves setup to onEvent, which listens on the retriever's event bus while resumed.
 * After bindToEvents, each channel event on the party's PartyEventObserver triggers a request for
 * new messages on the UI thread, and onDestroy unbinds that same listener.
 */
package com.jalrario.ultimatefanandroid.game.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;

import bolts.Continuation;
import bolts.Task;

import com.pusher.client.channel.ChannelEventListener;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Providers.ChatMsgsListBuilder;
import com.jalrario.ultimatefanandroid.core.API.Providers.ChatMsgsProvider;
import com.jalrario.ultimatefanandroid.core.API.Providers.PartyChatMsgsProvider;
import com.jalrario.ultimatefanandroid.core.API.Providers.SideBarItemsRetriever;
import com.jalrario.ultimatefanandroid.core.API.Providers.SpecificPartyRetriever;
import com.jalrario.ultimatefanandroid.core.API.Requests.PartyRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.chat.ChatMessageLike;
import com.jalrario.ultimatefanandroid.core.Domain.id.PartyId;
import com.jalrario.ultimatefanandroid.core.Domain.party.MultiplePartiesStorage;
import com.jalrario.ultimatefanandroid.core.Notifications.APIEventCenter;
import com.jalrario.ultimatefanandroid.core.Notifications.PartyEventObserver;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyExtended;
import com.jalrario.ultimatefanandroid.ui.CustomAlertView;

import java.util.List;

import timber.log.Timber;

public class PartyChatFragment extends BaseChatFragment {

    public static final String TAG = PartyChatFragment.class.getSimpleName();

    /**
     * Set only in bindToEvents and null until then, so onDestroy checks it before unbinding.
     */
    private PartyEventObserver groupEventObserver;
    /**
     * Keeps initialize from running twice. Either onActivityCreated or the first party event sets
     * it, whichever finds the party first.
     */
    private boolean initialized;
    private String partyId;
    private SpecificPartyRetriever partyRetriever;

    /**
     * Registering after super and unregistering before super limits party events to the resumed
     * state.
     */
    @Override public void onResume() {
        super.onResume();
        partyRetriever.getEventBus().register(this);
    }

    @Override public void onPause() {
        partyRetriever.getEventBus().unregister(this);
        super.onPause();
    }

    /**
     * The posted party is not read here; later steps look it up again through getPartyObject. The
     * first event initializes and each later one refetches the message list.
     */
    public void onEvent(PartyExtended party) {
        if (!initialized) {
            initialize();
            initialized = true;
        } else {
            attemptToObtainMessages();
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creating the fragment without arguments, or without a "partyId" string, fails here with
        // a RuntimeException.
        if (getArguments() == null || getArguments().getString("partyId") == null) {
            throw new RuntimeException("This fragment requires party id in arguments");
        }
        partyId = getArguments().getString("partyId");
        // Done in onCreate so the retriever already exists when onResume registers on its event
        // bus.
        partyRetriever = MultiplePartiesStorage.DEFAULT.getOrCreatePartyRetriever(new PartyId(partyId));
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no stored party yet, this only requests the party list; initialization then waits
        // for the first PartyExtended event.
        if (getPartyObject() == null) {
            SideBarItemsRetriever.DEFAULT.getCurrentParties();
        } else {
            initialize();
            initialized = true;
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();

        if (groupEventObserver != null) {
            groupEventObserver.unbindAll(channelListener);
        }
    }

    /**
     * Dereferences the stored party without a check, so the party must already be in
     * MultiplePartiesStorage when a provider is requested.
     */
    @Override protected ChatMsgsProvider getGroupChatMessageProvider(ChatMsgsListBuilder builder) {
        return new PartyChatMsgsProvider(getPartyObject().getParty().getId(), builder);
    }

    private PartyExtended getPartyObject() {
        return MultiplePartiesStorage.DEFAULT.getParty(partyId);
    }

    /**
     * continueWith runs for success, failure and cancellation alike. A successful fetch replaces
     * the shown messages and scrolls to the newest.
     */
    @Override void attemptToObtainMessages() {
        obtainGroupChatMsgs()
                .continueWith(new Continuation<List<? extends ChatMessageLike>, Object>() {
                    @Override public Object then(Task<List<? extends ChatMessageLike>> task) throws Exception {
                        // A cancelled or faulted fetch is logged. The toast is shown only for a
                        // faulted fetch while the fragment is attached, because getActivity() is
                        // null otherwise and a cancelled task has no error.
                        if (task.isCancelled() || task.isFaulted()) {
                            Timber.e(task.getError(), "Error on obtaining messages");
                            if (isAdded() && task.isFaulted()) {
                                CustomAlertView.makeToast(getActivity(),
                                        task.getError()
                                                .getMessage());
                            }
                        } else {
                            setMessages(task.getResult());
                            scrollChatToBottom();
                        }
                        return null;
                    }
                });
    }

    /**
     * Built once with the fragment, so bindToEvents and onDestroy pass the same instance to bind
     * and unbind. The event arguments are ignored; any event just asks for new messages.
     */
    private ChannelEventListener channelListener = new ChannelEventListener() {
        @Override public void onSubscriptionSucceeded(String s) {

        }

        @Override public void onEvent(String s, String s1, String s2) {
            // Skipped when detached, since getActivity() would be null and runOnUiThread could not
            // be called.
            if (isAdded()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override public void run() {
                        makeRequestForNewMessages();
                    }
                });
            }
        }
    };

    /**
     * Looks up the observer by the stored party's id, so the party must be loaded before this
     * runs.
     */
    @Override public void bindToEvents() {
        groupEventObserver = APIEventCenter.getInstance()
                .getPartyEventObserver(getPartyObject().getParty().getId());
        groupEventObserver.bindChat(channelListener);
    }

    /**
     * onSuccess skips the callback when the fetch fails or is cancelled, so unlike
     * attemptToObtainMessages nothing is logged or shown then.
     */
    @Override public void loadMoreMessages() {
        obtainGroupChatMsgs()
                .onSuccess(new Continuation<List<? extends ChatMessageLike>, Object>() {
                    @Override public Object then(Task<List<? extends ChatMessageLike>> task)
                            throws Exception {
                        onLoadedMore(task.getResult());
                        return null;
                    }
                });
    }

    /**
     * Posts to the stored party's id and hands both callbacks straight to PartyRequests.
     */
    @Override void sendMessage(String msg, ResponseListener<SuccessAPIResponse> successCallback,
                               ErrorResponseListener errorCallback
    ) {
        new PartyRequests().postChatMessage(msg, getPartyObject().getParty().getId(),
                successCallback, errorCallback);
    }

    /**
     * Returns a fragment with no arguments, so the caller must set a "partyId" argument before
     * onCreate or it throws.
     */
    public static PartyChatFragment getInstance() {
        return new PartyChatFragment();
    }

}
