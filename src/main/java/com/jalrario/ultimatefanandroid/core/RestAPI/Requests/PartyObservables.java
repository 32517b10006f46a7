/*
 * Adapts callback-style PartyRequests calls into RxJava 1 Observables. Each static method returns
 * an Observable.create whose OnSubscribe makes a new PartyRequests and starts the request there.
 * Nothing is sent until someone subscribes, and each subscription sends its own request. On
 * success the response is unwrapped to its data, emitted with onNext and followed by onCompleted.
 * On failure the FailedAPIResponse goes to onError. The methods differ only in which PartyRequests
 * method they call and in what they emit.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Requests;

import com.jalrario.ultimatefanandroid.core.API.Model.DataResponsePage;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Model.invites.GameInvite;
import com.jalrario.ultimatefanandroid.core.API.Model.invites.PrivateGamesInvitesResponse;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyConcise;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyExtended;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PriorityDraftQueue;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

/**
 * Holds only static factory methods. Each Observable creates its own PartyRequests when
 * subscribed, so subscriptions share nothing through this class.
 */
public class PartyObservables {

    /**
     * Emits the DataResponsePage that PartyRequests returns for userId as a single item, not as
     * separate parties.
     */
    public static Observable<DataResponsePage<PartyExtended>> getPlayedParties(long userId){
        return Observable.create(new Observable.OnSubscribe<DataResponsePage<PartyExtended>>() {
            @Override
            public void call(Subscriber<? super DataResponsePage<PartyExtended>> subscriber) {

                // userId is captured when the Observable is built, so later subscriptions reuse
                // that value.
                new PartyRequests().getPlayedParties(userId, new ResponseListener<SuccessAPIResponseWithData<DataResponsePage<PartyExtended>>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<DataResponsePage<PartyExtended>> response) {
                        subscriber.onNext(response.getData());
                        // onCompleted follows the single onNext directly, so operators that wait
                        // for completion, such as concat or toBlocking, can move on after this
                        // item.
                        subscriber.onCompleted();
                    }
                }, new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse failedAPIResponse) {
                        // FailedAPIResponse is passed to onError unchanged, so by the signature of
                        // onError it is a Throwable. Subscribers can check its type to read the
                        // API error.
                        subscriber.onError(failedAPIResponse);
                    }
                });

            }
        });
    }

    /**
     * Overload that takes a complete URL string instead of a user id and passes it unchanged to
     * PartyRequests.getPlayedParties. It emits the same page type.
     */
    public static Observable<DataResponsePage<PartyExtended>> getPlayedParties(String fullUrl){
        return Observable.create(new Observable.OnSubscribe<DataResponsePage<PartyExtended>>() {
            @Override
            public void call(Subscriber<? super DataResponsePage<PartyExtended>> subscriber) {
                new PartyRequests().getPlayedParties(fullUrl, new ResponseListener<SuccessAPIResponseWithData<DataResponsePage<PartyExtended>>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<DataResponsePage<PartyExtended>> response) {
                        subscriber.onNext(response.getData());
                        subscriber.onCompleted();
                    }
                }, new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse failedAPIResponse) {
                        subscriber.onError(failedAPIResponse);
                    }
                });
            }
        });
    }

    /**
     * Takes no filter argument and emits the page of priority draft queues as one item.
     */
    public static Observable<DataResponsePage<PriorityDraftQueue>> getPriorityDraftingQueues(){
        return Observable.create(new Observable.OnSubscribe<DataResponsePage<PriorityDraftQueue>>() {
            @Override
            public void call(Subscriber<? super DataResponsePage<PriorityDraftQueue>> subscriber) {
                new PartyRequests().getPriorityDraftQueues(new ResponseListener<SuccessAPIResponseWithData<DataResponsePage<PriorityDraftQueue>>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<DataResponsePage<PriorityDraftQueue>> response) {
                        subscriber.onNext(response.getData());
                        subscriber.onCompleted();
                    }
                }, new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse failedAPIResponse) {
                        subscriber.onError(failedAPIResponse);
                    }
                });
            }
        });
    }

    /**
     * Like getPriorityDraftingQueues, but passes optaMatchid to
     * PartyRequests.getPriorityDraftQueue.
     */
    public static Observable<DataResponsePage<PriorityDraftQueue>> getPriorityDraftingQueue(long optaMatchid){
        return Observable.create(new Observable.OnSubscribe<DataResponsePage<PriorityDraftQueue>>() {
            @Override
            public void call(Subscriber<? super DataResponsePage<PriorityDraftQueue>> subscriber) {
                new PartyRequests().getPriorityDraftQueue(optaMatchid, new ResponseListener<SuccessAPIResponseWithData<DataResponsePage<PriorityDraftQueue>>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<DataResponsePage<PriorityDraftQueue>> response) {
                        subscriber.onNext(response.getData());
                        subscriber.onCompleted();
                    }
                }, new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse failedAPIResponse) {
                        subscriber.onError(failedAPIResponse);
                    }
                });
            }
        });
    }

    /**
     * Emits the PartyConcise the server returns for the new private game. Because the Observable
     * is cold, subscribing twice sends two create requests.
     */
    public static Observable<PartyConcise> createPrivateGame(long optaMatchId){
        return Observable.create(new Observable.OnSubscribe<PartyConcise>() {
            @Override
            public void call(Subscriber<? super PartyConcise> subscriber) {
                new PartyRequests().createPrivateGame(optaMatchId, new ResponseListener<SuccessAPIResponseWithData<PartyConcise>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<PartyConcise> response) {
                        subscriber.onNext(response.getData());
                        subscriber.onCompleted();
                    }
                }, new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse failedAPIResponse) {
                        subscriber.onError(failedAPIResponse);
                    }
                });
            }
        });
    }

    /**
     * Takes a string id and emits the full PartyExtended from getExtendedParty.
     */
    public static Observable<PartyExtended> getParty(String id){
        return Observable.create(new Observable.OnSubscribe<PartyExtended>() {
            @Override
            public void call(Subscriber<? super PartyExtended> subscriber) {
                new PartyRequests().getExtendedParty(id, new ResponseListener<SuccessAPIResponseWithData<PartyExtended>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<PartyExtended> response) {
                        subscriber.onNext(response.getData());
                        subscriber.onCompleted();
                    }
                }, new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse failedAPIResponse) {
                        subscriber.onError(failedAPIResponse);
                    }
                });
            }
        });
    }

    /**
     * Forwards both partyId and optaMatchId to joinPrivateParty and emits the PartyConcise from
     * the response. As with creation, each subscription sends a new join request.
     */
    public static Observable<PartyConcise> joinPrivateGame(String partyId, long optaMatchId){
        return Observable.create(new Observable.OnSubscribe<PartyConcise>() {
            @Override
            public void call(Subscriber<? super PartyConcise> subscriber) {
                new PartyRequests().joinPrivateParty(partyId, optaMatchId, new ResponseListener<SuccessAPIResponseWithData<PartyConcise>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<PartyConcise> response) {
                        subscriber.onNext(response.getData());
                        subscriber.onCompleted();
                    }
                }, new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse failedAPIResponse) {
                        subscriber.onError(failedAPIResponse);
                    }
                });
            }
        });
    }

    /**
     * Unlike the other methods, this one emits a part of the response data rather than the data
     * itself: the String-keyed HashMap that getGameInvites returns.
     */
    public static Observable<HashMap<String, GameInvite>> getPrivatePartyInvites(){
        return Observable.create(new Observable.OnSubscribe<HashMap<String, GameInvite>>() {
            @Override
            public void call(Subscriber<? super HashMap<String, GameInvite>> subscriber) {
                new PartyRequests().getPrivatePartyInvitations(new ResponseListener<SuccessAPIResponseWithData<PrivateGamesInvitesResponse>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<PrivateGamesInvitesResponse> response) {
                        subscriber.onNext(response.getData().getGameInvites());
                        subscriber.onCompleted();
                    }
                }, new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse failedAPIResponse) {
                        subscriber.onError(failedAPIResponse);
                    }
                });
            }
        });
    }

}
