/*
 * Wraps three ProfileRequests callback calls as RxJava Observables. Each Observable is cold: every
 * subscription creates a new ProfileRequests and sends one request. On success it emits a single
 * value and then onCompleted, and on failure it passes the FailedAPIResponse to onError. The two
 * paged calls emit only the results list of the one page returned, with no further pages
 * requested.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Requests;

import com.jalrario.ultimatefanandroid.core.API.Model.DataResponsePage;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.ProfileREST;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Requests.ProfileRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ProfileObservables {

    /**
     * Emits the profile object taken from the response data, not the whole response wrapper.
     */
    public static Observable<ProfileREST> getProfile(final long userId) {
        return Observable.create(new Observable.OnSubscribe<ProfileREST>() {

            @Override
            public void call(final Subscriber<? super ProfileREST> subscriber) {
                // Created inside call(), so each subscriber gets its own ProfileRequests, and
                // nothing is built until someone subscribes.
                ProfileRequests requests = new ProfileRequests();
                requests.getSingleProfile(
                        userId,
                        new ResponseListener<SuccessAPIResponseWithData<ProfileREST>>() {
                            @Override
                            public void onResponse(SuccessAPIResponseWithData<ProfileREST> response) {
                                subscriber.onNext(response.getData());
                                subscriber.onCompleted();
                            }
                        },
                        new ErrorResponseListener() {
                            @Override
                            public void onErrorResponse(FailedAPIResponse errorResponse) {
                                subscriber.onError(errorResponse);
                            }
                        });
            }
        });
    }

    /**
     * userId is final so the anonymous OnSubscribe can capture it. Only the first page of mutual
     * followers is emitted.
     */
    public static Observable<List<ProfileREST>> getMutualFollowers(final long userId) {

        return Observable.create(new Observable.OnSubscribe<List<ProfileREST>>() {
            @Override
            public void call(final Subscriber<? super List<ProfileREST>> subscriber) {
                ProfileRequests pr = new ProfileRequests();
                pr.getMutualFollowers(
                        userId,
                        new ResponseListener<SuccessAPIResponseWithData<DataResponsePage<ProfileREST>>>() {
                            @Override
                            public void onResponse(SuccessAPIResponseWithData<DataResponsePage<ProfileREST>> response) {
                                subscriber.onNext(response.getData().getResults());
                                subscriber.onCompleted();
                            }
                        },
                        new ErrorResponseListener() {
                            @Override
                            public void onErrorResponse(FailedAPIResponse errorResponse) {
                                subscriber.onError(errorResponse);
                            }
                        }
                );
            }
        });
    }

    /**
     * Built the same way as getMutualFollowers but backed by getFollowRequests. It likewise emits
     * only the results of the single returned page.
     */
    public static Observable<List<ProfileREST>> getFollowRequests(final long userId) {
        return Observable.create(new Observable.OnSubscribe<List<ProfileREST>>() {
            @Override
            public void call(final Subscriber<? super List<ProfileREST>> subscriber) {
                ProfileRequests pr = new ProfileRequests();
                pr.getFollowRequests(
                        userId,
                        new ResponseListener<SuccessAPIResponseWithData<DataResponsePage<ProfileREST>>>() {
                            @Override
                            public void onResponse(SuccessAPIResponseWithData<DataResponsePage<ProfileREST>> response) {
                                subscriber.onNext(response.getData().getResults());
                                subscriber.onCompleted();
                            }
                        },
                        new ErrorResponseListener() {
                            @Override
                            public void onErrorResponse(FailedAPIResponse errorResponse) {
                                subscriber.onError(errorResponse);
                            }
                        }
                );
            }
        });
    }
}
