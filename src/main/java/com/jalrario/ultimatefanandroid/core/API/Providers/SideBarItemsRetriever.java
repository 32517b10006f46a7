/*
 * Singleton that loads the sidebar's data, current parties and public game requests, and publishes
 * each result as a sticky event on its own greenrobot EventBus. Because the events are sticky,
 * subscribers that register later still receive the last value. getCurrentParties and
 * getCurrentPublicPartyRequests fire a request and only log errors. getCurrentPartiesObservable
 * makes the same party request lazily for an Rx subscriber and also posts the sticky event.
 * Dismissing a notification is a plain, non-sticky post on the same bus.
 */
package com.jalrario.ultimatefanandroid.core.API.Providers;

import com.jalrario.ultimatefanandroid.core.API.Model.DataResponsePage;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyConcise;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PublicGameRequest;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.PartyRequests;
import com.jalrario.ultimatefanandroid.core.ViewModels.NotificationSideMenuItem;
import com.jalrario.ultimatefanandroid.events.BasicPartiesContainer;
import com.jalrario.ultimatefanandroid.events.BasicPublicGameRequestsContainer;
import com.jalrario.ultimatefanandroid.events.DismissPusherNotification;

import de.greenrobot.event.EventBus;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

import timber.log.Timber;

public enum SideBarItemsRetriever {
    DEFAULT;

    /**
     * A separate bus from EventBus.getDefault, so only subscribers registered through getEventBus
     * see these events.
     */
    private EventBus eventBus = new EventBus();

    public EventBus getEventBus() {
        return eventBus;
    }

    /**
     * null is passed where PartyInvitationsRetriever passes true to the same request.
     */
    public void getCurrentParties() {

        new PartyRequests().getCurrentPartiesConcise(null, new ResponseListener<SuccessAPIResponseWithData<List<PartyConcise>>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<List<PartyConcise>> response) {
                // postSticky replaces the previous sticky BasicPartiesContainer, so late
                // subscribers receive only the newest list.
                eventBus.postSticky(BasicPartiesContainer.fromPartyConcise(response.getData()));
                Timber.i("MM current parties " + response.getData().size());
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse error) {
                Timber.i("MM current parties error: " + error.getResponseMessage());
            }
        });
    }

    public void getCurrentPublicPartyRequests() {
        // Reads the user id from the active session at call time, so a session with a user must
        // already exist.
        new PartyRequests()
                .getCurrentPublicRequests(Session.getActiveSession().getUser().getUserId().getUserId(),
                        new ResponseListener<SuccessAPIResponseWithData<DataResponsePage<PublicGameRequest>>>() {
                            @Override
                            public void onResponse(SuccessAPIResponseWithData<DataResponsePage<PublicGameRequest>> response) {
                                // Only the results of the returned page are wrapped; no further
                                // pages are requested here.
                                eventBus.postSticky(new BasicPublicGameRequestsContainer(response.getData().getResults()));
                                Timber.i("MM current public_requests : " + response.getData().getResults().size());
                            }
                        }, new ErrorResponseListener() {
                            @Override
                            public void onErrorResponse(FailedAPIResponse error) {
                                Timber.i("MM current public_requests error: " + error.getResponseMessage());
                            }
                        });
    }

    /**
     * Nothing is requested until something subscribes, and each subscriber starts its own request.
     * On success the subscriber receives one item and then completion; on error it receives only
     * onError.
     */
    public Observable<BasicPartiesContainer> getCurrentPartiesObservable() {
        return Observable.create(new Observable.OnSubscribe<BasicPartiesContainer>() {
            @Override
            public void call(final Subscriber<? super BasicPartiesContainer> subscriber) {
                final PartyRequests partyRequests = new PartyRequests();
                partyRequests
                        .getCurrentPartiesConcise(null, new ResponseListener<SuccessAPIResponseWithData<List<PartyConcise>>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<List<PartyConcise>> response) {
                        BasicPartiesContainer invitationsContainer = BasicPartiesContainer.fromPartyConcise(response.getData());
                        // Posting sticky here keeps bus subscribers in step with the observable's
                        // result.
                        eventBus.postSticky(invitationsContainer);
                        subscriber.onNext(invitationsContainer);
                        subscriber.onCompleted();
                    }
                }, new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse error) {
                        Timber.i("MM current parties error: " + error.getResponseMessage());
                        // The FailedAPIResponse is passed as the Throwable, so the Rx subscriber
                        // receives the server error object itself.
                        subscriber.onError(error);
                    }
                });
            }
        });
    }

    /**
     * Non-sticky post, so only subscribers registered at this moment receive the dismissal.
     */
    public void dismissParseNotification(NotificationSideMenuItem partyNotification) {
        eventBus.post(new DismissPusherNotification(partyNotification));
    }
}
