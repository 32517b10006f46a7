/*
 * Caches one LiveData of a footballer-list Resource per match id and fills it from
 * MatchObservables. init selects the match id. getFootballers returns the cached LiveData, or
 * creates one in the LOADING state and subscribes. refresh reruns the request into that same
 * cached LiveData, so observers from the first call see the new values. refresh needs init and a
 * prior getFootballers call for the current id.
 */
package com.jalrario.ultimatefanandroid.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.MatchObservables;

import java.util.HashMap;
import java.util.List;

import rx.Subscriber;

import timber.log.Timber;

public class FootballersRepository {
    /**
     * Keyed by match id. The shown code never removes entries, so each id keeps one LiveData for
     * the life of the repository.
     */
    public HashMap<Long, LiveData<Resource<List<Footballer>>>> matchCache = new HashMap<>();
    /**
     * The value -1 marks the repository as not initialised, and checkInitialisation tests for it.
     */
    private long optaMatchId = -1;

    public void init(long optaMatchId){
        this.optaMatchId = optaMatchId;
    }

    public LiveData<Resource<List<Footballer>>> getFootballers(){
        LiveData<Resource<List<Footballer>>> liveData = matchCache.get(optaMatchId);
        if(liveData != null){
            // returning footballers from cache
            return liveData;
        }else{
            // fetching footballer over Observable
            final MutableLiveData<Resource<List<Footballer>>> data = new MutableLiveData<>();
            // The entry is stored before subscribing, so a second call during the request gets the
            // same LiveData instead of starting another fetch.
            matchCache.put(optaMatchId, data);
            // Observers first receive LOADING with null data.
            data.setValue(Resource.loading(null));

            MatchObservables.getFootballersObservable(optaMatchId).
                    subscribe(new Subscriber<List<Footballer>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // The cast means the observable must deliver its errors as
                            // FailedAPIResponse.
                            data.setValue(Resource.error((FailedAPIResponse)e, null));
                        }

                        @Override
                        public void onNext(List<Footballer> footballers) {
                            // LiveData.setValue must run on the main thread, so the observable
                            // must emit there.
                            data.setValue(Resource.success(footballers));
                        }
                    });
            return data;
        }
    }

    public void refresh() {
        checkInitialisation();
        // This casts the cached entry back to MutableLiveData, which relies on getFootballers
        // having stored one for this id.
        MutableLiveData<Resource<List<Footballer>>> data = (MutableLiveData<Resource<List<Footballer>>>) matchCache.get(optaMatchId);
        // Resets to LOADING with null data, so observers lose the previous list until the new one
        // arrives.
        data.setValue(Resource.loading(null));
        MatchObservables.getFootballersObservable(optaMatchId).subscribe(new Subscriber<List<Footballer>>() {
            @Override
            public void onCompleted() { }

            @Override
            public void onError(Throwable e) {
                data.setValue(Resource.error((FailedAPIResponse) e, null));
            }

            @Override
            public void onNext(List<Footballer> footballers) {
                Timber.d("priority footballers refreshed");
                data.setValue(Resource.success(footballers));
            }
        });

    }

    private void checkInitialisation() {
        if(optaMatchId == -1){
            throw new IllegalStateException("Repository not initiated");
        }
    }
}
