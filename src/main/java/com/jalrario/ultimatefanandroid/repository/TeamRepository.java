/*
 * Caches one LiveData of a team Resource per team id and fills it from MatchObservables. init
 * selects the team id. getTeam checks it, then returns the cached entry, or creates one set to
 * LOADING and subscribes. refresh reruns the request into the cached entry, so it needs a prior
 * getTeam call for the same id.
 */
package com.jalrario.ultimatefanandroid.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Team;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.MatchObservables;

import java.util.HashMap;

import rx.Subscriber;

public class TeamRepository {

    /**
     * Keyed by team id. Each id keeps a single LiveData that both getTeam and refresh write to.
     */
    public HashMap<Long, LiveData<Resource<Team>>> teamCache = new HashMap<>();
    /**
     * The value -1 means init has not been called.
     */
    private long teamId = -1;

    public void init(long teamId){
        this.teamId = teamId;
    }

    public LiveData<Resource<Team>> getTeam(){
        checkInitialization();

        LiveData<Resource<Team>> fetchedTeam = teamCache.get(teamId);
        if(fetchedTeam != null){
            return fetchedTeam;
        }else{
            final MutableLiveData<Resource<Team>> teamMutableLiveData = new MutableLiveData<>();
            // LOADING is set before caching, so even the first observer sees a value at once.
            teamMutableLiveData.setValue(Resource.loading(null));
            // Stored before subscribing, so calls made during the request share this LiveData.
            teamCache.put(teamId, teamMutableLiveData);

            MatchObservables.getTeamObservable(teamId).subscribe(new Subscriber<Team>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // The observable must report its errors as FailedAPIResponse for this cast.
                    teamMutableLiveData.setValue(Resource.error((FailedAPIResponse) e, null));
                }

                @Override
                public void onNext(Team team) {
                    teamMutableLiveData.setValue(Resource.success(team));
                }
            });

            return teamMutableLiveData;
        }
    }

    private void checkInitialization(){
        if(teamId == -1){
            throw new IllegalStateException("Repository is not initiated");
        }
    }

    public void refresh() {
        checkInitialization();
        // The cast relies on getTeam having cached a MutableLiveData for this team id.
        MutableLiveData<Resource<Team>> mutableLiveData = (MutableLiveData<Resource<Team>>) teamCache.get(teamId);
        // The previous team is replaced by LOADING with null data until the reload answers.
        mutableLiveData.setValue(Resource.loading(null));
        MatchObservables.getTeamObservable(teamId).subscribe(new Subscriber<Team>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mutableLiveData.setValue(Resource.error((FailedAPIResponse) e, null));
            }

            @Override
            public void onNext(Team team) {
                mutableLiveData.setValue(Resource.success(team));
            }
        });
    }
}
