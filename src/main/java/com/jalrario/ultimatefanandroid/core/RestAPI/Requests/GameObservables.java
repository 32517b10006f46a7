/*
 * Wraps the callback-based global rank request for a game in an RxJava 1 Observable so that
 * callers can chain it with other observables. Each subscription creates a new GameRequests and
 * sends its own request. On success the unwrapped rank is emitted once and the Observable
 * completes; on failure the FailedAPIResponse becomes the error.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Requests;

import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.GameGlobalRank;

import rx.Observable;
import rx.Subscriber;

public class GameObservables {

    public static Observable<GameGlobalRank> getGameGlobalRank(final Long gameId) {
        return Observable.create(new Observable.OnSubscribe<GameGlobalRank>() {
            @Override
            public void call(final Subscriber<? super GameGlobalRank> subscriber) {
                // The boxed gameId is unboxed into the long parameter here, so a null id throws a
                // NullPointerException when a subscriber attaches, and no request is sent.
                new GameRequests().getGlobalRank(gameId, new ResponseListener<SuccessAPIResponseWithData<GameGlobalRank>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<GameGlobalRank> data) {
                        subscriber.onNext(data.getData());
                        subscriber.onCompleted();
                    }
                }, new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse response) {
                        subscriber.onError(response);
                    }
                });
            }
        });
    }
}
