package com.jalrario.ultimatefanandroid.core.Domain.party;

import android.support.annotation.Nullable;

import com.crashlytics.android.Crashlytics;
import com.pusher.client.channel.SubscriptionEventListener;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Providers.SideBarItemsRetriever;
import com.jalrario.ultimatefanandroid.core.API.Providers.SpecificPartyRetriever;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.Domain.id.PartyId;
import com.jalrario.ultimatefanandroid.core.Domain.party.listeners.OnPartiesChangedListener;
import com.jalrario.ultimatefanandroid.core.Notifications.APIEventCenter;
import com.jalrario.ultimatefanandroid.core.Notifications.PartyEventObserver;
import com.jalrario.ultimatefanandroid.core.Notifications.pushnotifications.PushNotificationSessionChannelManager;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyConcise;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyExtended;
import com.jalrario.ultimatefanandroid.core.ViewModels.PartySideMenuItem;
import com.jalrario.ultimatefanandroid.events.BasicPartiesContainer;
import com.jalrario.ultimatefanandroid.events.GamesBadgeNotificationEvent;
import com.jalrario.ultimatefanandroid.game.interfaces.OnPartyDeliveredListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;

import timber.log.Timber;

/**
 * Holds collection of parties used on SideMenu and FixturesScreen.
 * Can notify registered listeners if collection or objects inside collection changes.
 * Should automatically fetch parties.
 * Observes push notifications, and users allowed in draft status.
 */
public enum MultiplePartiesStorage implements SubscriptionEventListener{

    /**
     * The constructor below runs on first access to DEFAULT, so the sticky registration on the
     * side bar retriever happens then, not at app start.
     */
    DEFAULT; /// single instance of object

    /**
     * Items are appended by handleCollectionUpdate and addParty and removed by retainAll; the list
     * object itself is never replaced, so references obtained from getParties see later changes.
     */
    private List<PartySideMenuItem> parties = new ArrayList<>();

    /// retrievers of particular parties, keyed by party id
    private Map<String,SpecificPartyRetriever> partyRetrievers = new HashMap<>();

    /// object listeners for PartiesContainer class
    private List<OnPartiesChangedListener> listeners = new ArrayList<>();

    /**
     * When true, any change detected in handleCollectionUpdate refreshes flagged items at once;
     * set through onFixtureScreen(boolean).
     */
    private boolean onFixtureScreen;

    /// observers used for interpretation observes channels and then bind events to it
    /// used here for: party saved channel, gameplay started channel and user allowed in draft channel
    private Map<String, PartyEventObserver> partyObservers = new HashMap<>();


    /**
     * registerSticky delivers the last BasicPartiesContainer already posted on that bus straight
     * away, so a late first access still gets the current collection.
     */
    MultiplePartiesStorage(){
        /// observe side bar retriever for party collection updates
        SideBarItemsRetriever.DEFAULT.getEventBus().registerSticky(this);
    }

    /**
     * Retrievers and observers are reconciled only when the collection actually changed, but
     * listeners are notified on every event, changed or not.
     */
    public void onEvent(BasicPartiesContainer event) {
        if (handleCollectionUpdate(event.getParties())){
            maintainRetrieversAndSubscribersList();
            fetchDataIfEmpty();
        }
        notifyListenersCollectionChanged();
    }

    /**
     * Logic to compare structures. New structure is always considered more credible than old one.
     * Some objects from old collection can be transfered to new collection, and some old objects have
     * to be removed. In returns boolean if collection has changed in any way
     * @param parties
     */
    private boolean handleCollectionUpdate(List<PartySideMenuItem> parties) {
        boolean hasChanged = false;
        for (PartySideMenuItem partySideMenuItem : parties){
            // Matching uses PartySideMenuItem.equals, so whatever it compares decides which
            // existing item is updated in place instead of being replaced.
            if (this.parties.contains(partySideMenuItem)){
                /// if this is a party that was in collection before, then we need to check version im it.
               PartySideMenuItem oldCopyOfParty = this.parties.get(this.parties.indexOf(partySideMenuItem));
                /// if version has changed then we assume data in own collection is not correct, so we need to update this item
                if (oldCopyOfParty.getVersion() != partySideMenuItem.getVersion()){
                    //if old concise party version is smaller than updated one we can't reuse it.
                    if (oldCopyOfParty.getPartyConcise().getVersion() < partySideMenuItem.getVersion())
                        oldCopyOfParty.updatePartyConsice(partySideMenuItem.getPartyConcise());
                    // The item version is taken from the incoming item even when its concise data
                    // is kept. Example: old concise version 3, incoming 5, concise replaced; old
                    // concise 7, incoming 5, concise kept and item version becomes 5.
                    oldCopyOfParty.setVersion(partySideMenuItem.getVersion());
                    // The flagged item is fetched here only while the fixture screen is shown;
                    // otherwise it waits for the next updateParties() call.
                    oldCopyOfParty.setNeedUpdate();

                    Timber.i("MM item needs update");

                    hasChanged = true;
                }
                else continue; // in other case that object is fine, and we don't need anything to do with it.
            }
            else{
                /// when new object was added to collection
                partySideMenuItem.setState(RightDrawerItemState.EMPTY);
                // The EMPTY state set just above is what fetchDataIfEmpty selects for a first
                // fetch.
                this.parties.add(partySideMenuItem);
                hasChanged = true;
            }
        }

        /// when object was removed from this collection need to be deleted
        if (this.parties.retainAll(parties)) hasChanged = true;

        // This runs before the caller reconciles retrievers, which works because updateParty
        // creates any missing retriever through getOrCreatePartyRetriever.
        if (hasChanged && onFixtureScreen) updateParties();

        // Also true when the only change was a removal by retainAll; the same ids with the same
        // versions give false.
        return hasChanged; /// return boolean value if any change has happend
    }

    /**
     * when list of items changes then we need to see if fetch appropiate data and also observe appropiate events
     */
    private synchronized void maintainRetrieversAndSubscribersList() {
        // prepare temporary list, so we can compare against it with partyRetrivers map
        List<String> destinationItems = new ArrayList<>();

        /// check if parties collection all have appropiate subscribers and retreivers. If not then create them
        for (PartySideMenuItem item : parties){
            // Both maps are keyed by party id and checked separately, so an item can have a
            // retriever without an observer, for example one made earlier by
            // getOrCreatePartyRetriever.
            if (!getPartyRetrievers().containsKey(item.getId()))
                createPartyRetriever(item.getId());
            if (!partyObservers.containsKey(item.getId()))
                registerObserver(item.getId(), item.getPartyConcise().getOptaMatchId());
            destinationItems.add(item.getId());
        }

        /// check if there are party retrievers or observers that no longer needs existing
        for (String id : new HashMap<>(getPartyRetrievers()).keySet()){
            // The loop walks a copy of the retriever keys because removePartyRetriever deletes
            // from the live map during iteration.
            if (!destinationItems.contains(id)){
                removePartyRetriever(id);
                unregisterObserver(id);
            }
        }
    }

    /**
     * Returns the live map, not a copy; callers that iterate it are not covered by this lock.
     */
    public synchronized Map<String, SpecificPartyRetriever> getPartyRetrievers(){
        return partyRetrievers;
    }

    /// remove particular party retriever
    private synchronized void removePartyRetriever(String id){
        // The id must be present, or get() returns null; maintainRetrieversAndSubscribersList only
        // passes keys taken from this map.
        partyRetrievers.get(id).getEventBus().unregister(this);
        partyRetrievers.remove(id);
    }

    /// create particular party retriever
    private synchronized void createPartyRetriever(String id){
        // Registering on the retriever's bus is how onEvent(PartyExtended) receives fetched
        // parties; removePartyRetriever undoes it.
        SpecificPartyRetriever specificPartyRetriever = new SpecificPartyRetriever(new PartyId(id));
        /// we observe retriever for callback when party arrives
        specificPartyRetriever.getEventBus().register(this);

        partyRetrievers.put(id, specificPartyRetriever);
    }

    /// remove particular party observers (only if exists)
    private void unregisterObserver(String id){
        Timber.i("MM Pusher unregister from: " + id);
        // Push unsubscription runs whether or not an observer is stored for this id.
        PushNotificationSessionChannelManager.MANAGER.unsubscribeFromParty(id);
        /// obejct could already have died
        if (partyObservers.get(id) != null){
            partyObservers.get(id).unsubscribe();
            partyObservers.remove(id);
            Timber.i("MM Pusher unregister party observer from: " + id);
        }

    }

    /// register particular party observers
    private void registerObserver(String id, long optaMatchId){
        Timber.i("MM Pusher register party observer to: " + id);
        // All three bindings route to onEvent(String, String, String), which tells them apart by
        // event code.
        PartyEventObserver partyEventObserver = APIEventCenter.getInstance().getPartyEventObserver(id);
        partyEventObserver.subscribe();
        partyEventObserver.bindPartySaved(this);
        partyEventObserver.bindGameplayStarted(this);
        partyEventObserver.bindUserToDraft(this);
        PushNotificationSessionChannelManager.MANAGER.subscribeToParty(id, optaMatchId);

        partyObservers.put(id, partyEventObserver);
    }

    /**
     * Register on party collection changed
     * @param listener
     */
    public void register(OnPartiesChangedListener listener){
        // Duplicates are not checked, so a listener registered twice is notified twice.
        listeners.add(listener);
    }

    /**
     * Unregister from party collection changed
     * @param listener
     */
    public void unregister(OnPartiesChangedListener listener){
        listeners.remove(listener);
    }

    /**
     * Check if items in collection needs new data and fetches it
     */
    private void fetchDataIfEmpty(){
        // Selects items reporting isEmpty() and fetches them whatever the value of
        // onFixtureScreen.
        List<PartySideMenuItem> items = new ArrayList<>();
        for (PartySideMenuItem item: parties){
            if (item.isEmpty()){
                items.add(item);
            }
        }

        updateParties(items);
    }

    /**
     * Notify listeners that collection changed
     */
    private void notifyListenersCollectionChanged(){
        for (OnPartiesChangedListener listener: listeners){
            // Each listener receives its own BasicPartiesContainer built from the current parties
            // list.
            listener.onPartyCollectionChanged(new BasicPartiesContainer(parties));
        }
    }

    /**
     * Notify listeners that objects in collection changed
     */
    private void notifyListenersObjectsChanged(){
        for (OnPartiesChangedListener listener: listeners){
            listener.onPartiesObjectChanged(new BasicPartiesContainer(parties));
        }
    }

    /**
     * If listener starts mainly, then he needs to get latest data what we have
     */
    public void getLastCollection(){
        /// when we don't have any parties at all, start fetching them
        if (parties.isEmpty()) SideBarItemsRetriever.DEFAULT.getCurrentParties();
        else notifyListenersCollectionChanged();
    }

    /**
     * get all the parties
     * @return
     */
    public List<PartySideMenuItem> getParties() {
        // Returns the live list, so callers that modify it change this storage directly.
        return parties;
    }

    /**
     * Get existing or currently created party retriever
     * @param partyId
     * @return
     */
    public SpecificPartyRetriever getOrCreatePartyRetriever(PartyId partyId){
        // Creates a retriever for any id, even one not in parties; the next
        // maintainRetrieversAndSubscribersList call removes it if the id is still absent.
        if (!getPartyRetrievers().containsKey(partyId.getPartyId()))
            createPartyRetriever(partyId.getPartyId());
        return getPartyRetrievers().get(partyId.getPartyId());
    }

    /**
     * When user creates new party, then concise party model is returned. We can add it manually.
     * @param partyConcise
     */
    public void addParty(PartyConcise partyConcise){
        PartySideMenuItem sideMenuItem = new PartySideMenuItem(partyConcise);

        // Appended without a duplicate check; if a later server list holds the same party,
        // handleCollectionUpdate matches it by equals rather than adding it again.
        parties.add(sideMenuItem);

        // Listeners hear of the item before its retriever and observer exist; it is fetched only
        // if it reports isEmpty().
        notifyListenersCollectionChanged();
        maintainRetrieversAndSubscribersList();
        fetchDataIfEmpty();
    }

    /**
     * When some push notification event is called
     * @param eventChannelObj
     * @param eventCode
     * @param data
     */
    @Override
    public void onEvent(String eventChannelObj, String eventCode, String data) {
        Timber.i("MM Pusher ch: " + eventChannelObj + ", event: " + eventCode + ", data: " + data);

        // user_to_draft and gameplay_started post a badge event; any other code refetches the
        // whole collection, which returns through onEvent(BasicPartiesContainer).
        if ("user_to_draft".equals(eventCode)) {
            try {
                JSONObject json = new JSONObject(data);
                // Only the user named in the payload gets the badge; a malformed payload is
                // printed and ignored. The posted id is the channel name with every "party"
                // removed, e.g. "party42" gives "42".
                if (Session.getActiveSession().getUser().getUserId().toString().equals(json.getString("user_id"))){
                    EventBus.getDefault().post(new GamesBadgeNotificationEvent(eventChannelObj.replace("party", "")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if ("gameplay_started".equals(eventCode)){
            /// quick way of updating notification counter
            EventBus.getDefault().post(new GamesBadgeNotificationEvent(eventChannelObj.replace("party", "")));
        }
        else{
            /// on any other push notification make sure the party collection is up to date
            SideBarItemsRetriever.DEFAULT.getCurrentParties();
        }
    }

    /**
     * When event about extended party fetch arrives
     * @param event
     */
    public void onEvent(PartyExtended event) {
        Timber.i("MM Party received partyId: " + event.getParty().getId());
        // Every item with a matching id is filled, not just the first; when none matches, no
        // listener is notified.
        boolean hasChanged = false;
        for (PartySideMenuItem item : parties){
            if (item.getId().equals(event.getParty().getId())){
                Timber.i("MM received party found!");
                item.setExtendedParty(event);
                item.setState(RightDrawerItemState.FULL);
                hasChanged = true;
            }
        }
        if (hasChanged) notifyListenersObjectsChanged();
    }

    /**
     * Returns saved extended party
     * @param partyId of party we look for
     */
    @Nullable
    public PartyExtended getParty(String partyId){
        for (PartySideMenuItem item : parties){
            // Returns null both when the id is absent and when the item has no extended party yet.
            if (item.getId().equals(partyId)) return item.getPartyExtended();
        }
        return null;
    }

    /**
     * Returns saved concise party
     * @param partyId
     */
    @Nullable
    public PartyConcise getPartyConcise(String partyId){
        for (PartySideMenuItem item : parties){
            if (item.getId().equals(partyId)) return item.getPartyConcise();
        }
        return null;
    }

    /**
     * Returns extended party. If cache should be used then before making request we check
     * if we have extended party in store. If not, then make request and return
     * @param partyId
     * @param listener
     * @param useCache
     */
    public void getParty(String partyId, final OnPartyDeliveredListener listener, boolean useCache) {
        // With useCache false, or nothing cached, a request is made; on error the listener
        // receives null, so it must handle null.
        PartyExtended extendedParty = null;
        if (useCache){
            extendedParty = getParty(partyId);
        }
        if (extendedParty != null){
            listener.onPartyDeliver(extendedParty);

        }
        else {
            getOrCreatePartyRetriever(new PartyId(partyId)).updateParty(new ResponseListener<SuccessAPIResponseWithData<PartyExtended>>() {
                @Override
                public void onResponse(SuccessAPIResponseWithData<PartyExtended> response) {
                    listener.onPartyDeliver(response.getData());
                }
            }, new ErrorResponseListener() {
                @Override
                public void onErrorResponse(FailedAPIResponse error) {
                    listener.onPartyDeliver(null);
                }
            });
        }
    }

    /**
     * Check if there are any parties
     * @return
     */
    public boolean hasAnyParty(){
        return parties != null && !parties.isEmpty();
    }

    /**
     * Updates all parties information that needs updating.
     */
    public void updateParties(){
        List<PartySideMenuItem> items = new ArrayList<>();
        for (int i = 0; i < parties.size(); i++){
            // Only items reporting isUpdateNeeded() are fetched, e.g. those flagged by
            // setNeedUpdate in handleCollectionUpdate.
            if (parties.get(i).isUpdateNeeded()) items.add(parties.get(i));
        }
        updateParties(items);
    }

    private void updateParties(List<PartySideMenuItem> items){
        for (int i = 0; i < items.size(); i++) updateParty(items.get(i));
    }

    /**
     * When we want to specifically update particular party
     * @param partyId
     */
    public void updateParty(String partyId){
        for (PartySideMenuItem item : parties){
            if (item.getId().equals(partyId)){
                updateParty(item);
                return;
            }
        }
        // An unknown id is reported to Crashlytics as a non-fatal exception instead of being
        // thrown.
        Timber.e("MM didnt found party to update");
        Crashlytics.logException(new RuntimeException("Party cant be updated"));

    }

    /**
     * Updates particular party that needs updating
     * @param item
     */
    private void updateParty(final PartySideMenuItem item){
        // UPDATING is published before the request; the item then becomes FULL on each onNext or
        // FAILED on error, and onCompleted changes nothing.
        item.setState(RightDrawerItemState.UPDATING);
        notifyListenersObjectsChanged();

        /// real upadte
        item.updateItem(getOrCreatePartyRetriever(new PartyId(item.getId()))).subscribe(new Observer<PartySideMenuItem>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                item.setState(RightDrawerItemState.FAILED);
                notifyListenersObjectsChanged();
            }

            @Override
            public void onNext(PartySideMenuItem partySideMenuItem) {
                item.setState(RightDrawerItemState.FULL);
                notifyListenersObjectsChanged();
            }
        });
    }

    /**
     * Entering the fixture screen flushes pending updates; leaving it only stops the automatic
     * refresh in handleCollectionUpdate.
     */
    public void onFixtureScreen(boolean onFixtureScreen){
        this.onFixtureScreen = onFixtureScreen;
        if (onFixtureScreen) updateParties();
    }

}
