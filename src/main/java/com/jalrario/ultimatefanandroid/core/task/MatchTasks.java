/*
 * Wraps the callback-based match request in a Bolts Task, so callers can chain work on the fetched
 * Match. getFixtureTask creates a completion source, starts the request, and returns the source's
 * task. The success listener completes that task with the response data. The error listener fails
 * it with the FailedAPIResponse.
 */
package com.jalrario.ultimatefanandroid.core.task;

import bolts.Task;

import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.MatchRequests;

public class MatchTasks {

    public static Task<Match> getFixtureTask(long optaMatchId){

        final Task.TaskCompletionSource task = Task.create();

        new MatchRequests().getMatch(optaMatchId, new ResponseListener<SuccessAPIResponseWithData<Match>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<Match> response) {

                task.setResult(response.getData());

            }
        },new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse error) {

                // setError takes an Exception, so FailedAPIResponse has to be an Exception subtype
                // for this line to compile.
                task.setError(error);

            }
        });

        return task.getTask();

    }

}
