package com.jalrario.ultimatefanandroid.core.API.Providers;

import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.id.PartyId;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyExtended;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.PartyRequests;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * Keeps at most one party fetch in flight per retriever. Callers that arrive while it runs are
 * queued and get the same result, and every success is also posted as a sticky event on this
 * retriever's own bus.
 */
public class SpecificPartyRetriever {

    /**
     * Success and error callbacks from callers that arrived during an in-flight fetch. They are
     * drained in order and both lists are cleared when that fetch succeeds or fails.
     */
    private List<ResponseListener<SuccessAPIResponseWithData<PartyExtended>>> alreadyUpdatingListeners = Collections.synchronizedList(new ArrayList<ResponseListener<SuccessAPIResponseWithData<PartyExtended>>>());
    private List<ErrorResponseListener> alreadyUpdatingErrorListeners = Collections.synchronizedList(new ArrayList<ErrorResponseListener>());

    private PartyId partyId;
    /**
     * True from the start of a fetch until its success or error wrapper runs. It decides whether a
     * call starts a request or joins the running one.
     */
    private boolean updatingParty;
    private EventBus eventBus;

    public SpecificPartyRetriever(PartyId party) {
        partyId = party;
        // The bus is private to this retriever, so subscribers must register on getEventBus()
        // rather than a default bus.
        eventBus = new EventBus();
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    /**
     * The actual refresh method, you can pass in optional listeners that will be run once your specific request runs
     * Keep in mind if there is a current party transaction processing when this is called, it will just pass along the result to your listener upon completion
     * @param responseListener callback when results finally arrive
     * @param errorResponseListener callback if it fails
     */
    public void updateParty(ResponseListener<SuccessAPIResponseWithData<PartyExtended>> responseListener, ErrorResponseListener errorResponseListener) {

        Timber.i("MM party update req: alreadyUpdatingParty" + this.updatingParty);

        // If there is already a current currentPartyTransaction running, then we add this callback to the needed results ,and when the success/failure of the other transaction comes all the listeners get it
        if(!updatingParty) {
            Timber.i("MM party updating: " + partyId);
            updatingParty = true;
            // The flag is set before the request goes out, so a call made while it runs queues
            // instead of firing a second request.
            updateThroughApi(createPartyUpdatingListener(responseListener), createPartyUpdatingErrorListener(errorResponseListener));
        } else {
            alreadyUpdatingListeners.add(responseListener);
            alreadyUpdatingErrorListeners.add(errorResponseListener);
        }
    }

    /**
     * The first caller's listener runs first, then the queued ones in arrival order, skipping
     * nulls. Clearing afterwards makes each listener fire at most once.
     */
    private ResponseListener<SuccessAPIResponseWithData<PartyExtended>> createPartyUpdatingListener(final ResponseListener<SuccessAPIResponseWithData<PartyExtended>> newResponseListener) {
        return new ResponseListener<SuccessAPIResponseWithData<PartyExtended>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<PartyExtended> response) {
                if(newResponseListener != null)
                    newResponseListener.onResponse(response);

                for(int i = 0 ; i < alreadyUpdatingListeners.size(); i++) {
                    if(alreadyUpdatingListeners.get(i) != null)
                        alreadyUpdatingListeners.get(i).onResponse(response);
                }
                alreadyUpdatingListeners.clear();
                alreadyUpdatingErrorListeners.clear();
            }
        };
    }

    private ErrorResponseListener createPartyUpdatingErrorListener(final ErrorResponseListener newResponseListener) {
        return new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse error) {
                if(newResponseListener != null)
                    newResponseListener.onErrorResponse(error);
                for(int i = 0 ; i < alreadyUpdatingErrorListeners.size(); i++) {
                    if(alreadyUpdatingErrorListeners.get(i) != null)
                    {
                        alreadyUpdatingErrorListeners.get(i).onErrorResponse(error);
                    }
                }
                alreadyUpdatingErrorListeners.clear();
                alreadyUpdatingListeners.clear();
            }
        };
    }

    /**
     * The flag is reset before any listener runs, so a listener that calls updateParty again
     * starts a fresh request. Posting sticky lets a subscriber that registers later still receive
     * the latest party.
     */
    private ResponseListener<SuccessAPIResponseWithData<PartyExtended>> createPartyResponseListener(final ResponseListener<SuccessAPIResponseWithData<PartyExtended>> originalListener) {

        return new ResponseListener<SuccessAPIResponseWithData<PartyExtended>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<PartyExtended> response) {
                // Whether listener == null or not we reset updating status
                updatingParty = false;
                // Notify party status has been updated
                eventBus.postSticky(response.getData());

                // If an additional transaction was passed in to get a success call for, call that
                if(originalListener != null)
                    originalListener.onResponse(response);
            }
        };
    }

    // Resets the updating status after any error
    private ErrorResponseListener creatErrorResponseListener(final ErrorResponseListener originalListener) {

        // The flag is cleared before notifying, so a retry made from inside an error listener
        // starts a new request.
        return new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse error) {
                updatingParty = false;

                Timber.i("MM current party full: " + error.getResponseMessage());
                // If an additional listener was added, call it's event
                if(originalListener != null)
                originalListener.onErrorResponse(error);
            }
        };
    }

    /**
     * Callbacks nest: this wrapper resets the flag first, then the fan-out wrapper notifies the
     * first caller and the queued ones.
     */
    private void updateThroughApi(ResponseListener<SuccessAPIResponseWithData<PartyExtended>> originalSuccessListener, ErrorResponseListener originalErrorListener) {
        PartyRequests partyRequests = new PartyRequests();
        partyRequests.getExtendedParty(partyId.getPartyId(), createPartyResponseListener(originalSuccessListener), creatErrorResponseListener(originalErrorListener));
    }

    /**
     * Refresh with no callbacks; the result only arrives as the sticky event. If a fetch is
     * running, null entries are queued and skipped when the queues are drained.
     */
    public void updateParty() {
        Timber.i("MM party updateParty via updateParty()");
        updateParty(null, null);
    }

    public PartyId getPartyId() {
        return partyId;
    }
}
