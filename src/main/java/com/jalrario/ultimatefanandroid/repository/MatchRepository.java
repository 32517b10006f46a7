/*
 * Caches one LiveData of a match Resource per match id and fills it from MatchObservables. init
 * selects the id. getMatch returns the cached entry, or creates one and subscribes. refresh reruns
 * the request into that cached entry, so it needs a prior getMatch call for the same id.
 */
package com.jalrario.ultimatefanandroid.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.MatchObservables;

import java.util.HashMap;

import rx.Subscriber;

public class MatchRepository {

    /**
     * Keyed by match id. Entries are never removed in the shown code.
     */
    public HashMap<Long, LiveData<Resource<Match>>> matchCache = new HashMap<>();
    private long optaMatchId = -1;

    public void init(long optaMatchId){
        this.optaMatchId = optaMatchId;
    }

    public LiveData<Resource<Match>> getMatch(){
        // Throws IllegalStateException if init has not set an id.
        checkInitialisation();
        LiveData<Resource<Match>> data = matchCache.get(optaMatchId);
        if(data != null){
            return data;
        }else{
            final MutableLiveData<Resource<Match>> matchLiveData = new MutableLiveData<>();
            // The entry is cached before the request starts, so repeat calls share one fetch.
            // Unlike the other repositories, no LOADING value is set here, so the LiveData has no
            // value until the request answers.
            matchCache.put(optaMatchId, matchLiveData);

            MatchObservables.getMatchObservable(optaMatchId).subscribe(new Subscriber<Match>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // The observable must deliver its errors as FailedAPIResponse for this cast.
                    matchLiveData.setValue(Resource.error((FailedAPIResponse) e, null));
                }

                @Override
                public void onNext(Match match) {
                    matchLiveData.setValue(Resource.success(match));
                }
            });
            return matchLiveData;
        }
    }

    public void checkInitialisation(){
        if(optaMatchId == -1){
            throw new IllegalStateException("Repository not initiated");
        }
    }


    public void refresh() {
        checkInitialisation();
        // Relies on getMatch having cached a MutableLiveData for the current id.
        MutableLiveData<Resource<Match>> data = (MutableLiveData<Resource<Match>>) matchCache.get(optaMatchId);
        // Observers see LOADING with null data while the match reloads.
        data.setValue(Resource.loading(null));
        MatchObservables.getMatchObservable(optaMatchId).subscribe(new Subscriber<Match>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                data.setValue(Resource.error((FailedAPIResponse) e, null));
            }

            @Override
            public void onNext(Match match) {
                data.setValue(Resource.success(match));
            }
        });
    }
}
