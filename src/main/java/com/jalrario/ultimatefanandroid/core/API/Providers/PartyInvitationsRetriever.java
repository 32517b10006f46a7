/*
 * Requests current parties in concise form with the flag set to true and forwards the returned
 * list to the listener given at construction. Each getPartyInvitations call issues a new request.
 * On error only a log line is written and the listener is not called.
 */
package com.jalrario.ultimatefanandroid.core.API.Providers;

import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyConcise;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.PartyRequests;

import java.util.List;

import timber.log.Timber;

public class PartyInvitationsRetriever {

    /**
     * Receives the fetched party list, once per successful request.
     */
    public interface InvitationsRetrieverListener{
        void onInvitationsFetched(List<PartyConcise> parties);
    }

    private InvitationsRetrieverListener listener;

    public PartyInvitationsRetriever(InvitationsRetrieverListener listener){
        this.listener = listener;
    }

    public void getPartyInvitations() {
        new PartyRequests()
                .getCurrentPartiesConcise(true, new ResponseListener<SuccessAPIResponseWithData<List<PartyConcise>>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<List<PartyConcise>> response) {
                        Timber.i("MM invitations size: " + response.getData().size());
                        listener.onInvitationsFetched(response.getData());
                    }
                }, new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse error) {
                        Timber.i("MM invitations error: " + error.getResponseMessage());
                    }
                });
    }
}
