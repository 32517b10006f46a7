/*
 * Creates shareable Branch short links for referrals and party invitations. Each public method
 * chains two Bolts tasks. First, getUserToken fetches the active user's profile for its referral
 * token. Then a link is generated that carries that token, plus party details for invites, as
 * control parameters. The caller learns the outcome only through the OnBranchLinkRetrieveListener
 * it passes in.
 */
package com.jalrario.ultimatefanandroid.home.presenters;

import android.content.Context;

import bolts.Continuation;
import bolts.Task;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.ProfileREST;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Requests.ProfileRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.Session;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

public class FriendReferralPresenter {


    /**
     * Bridges the callback-based profile request to a Task. Success completes it with the
     * profile's referral token, and failure completes it with the FailedAPIResponse as its error.
     * Requires an active session with a user.
     */
    private Task<String> getUserToken() {
        final Task.TaskCompletionSource taskCompletionSource = Task.create();
        new ProfileRequests().getSingleProfile(Session.getActiveSession().getUser().getUserId().getUserId(), new ResponseListener<SuccessAPIResponseWithData<ProfileREST>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<ProfileREST> response) {
                taskCompletionSource.setResult(response.getData().getRefferalToken());
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse error) {
                taskCompletionSource.setError(error);
            }
        });
        // The completion source is raw, so its task is cast back to Task<String>.
        return (Task<String>) taskCompletionSource.getTask();
    }

    /**
     * The first stage turns a token into a link task; the second stage reports that task's
     * outcome.
     */
    public void gerReferralLink(final Context context, final OnBranchLinkRetrieveListener linkCreateListener) {
        getUserToken().continueWithTask(new Continuation<String, Task<String>>() {
            @Override
            public Task<String> then(Task<String> task) throws Exception {
                // A cancelled token task reports the generic unknown-error string, and a faulted
                // one reports the error's localized message.
                if (!task.isFaulted() && !task.isCancelled()) {

                    return obtainReferralLink(context, task.getResult());
                } else if (task.isFaulted()) {
                    linkCreateListener.onError(task.getError().getLocalizedMessage());
                } else {
                    linkCreateListener.onError(context.getString(R.string.error_unknown_error));
                }
                // Returning null after reporting an error leaves the second stage with no result,
                // so it does not also call onSuccess.
                return null;
            }
        }).continueWith(new Continuation<String, Object>() {
            @Override
            public Object then(Task<String> task) throws Exception {
                // A fault here comes either from link generation, whose Branch error is wrapped in
                // an Exception, or from the first stage throwing.
                if (task.isFaulted()) {
                    linkCreateListener.onError(task.getError().getLocalizedMessage());
                } else if (task.getResult() != null) {
                    linkCreateListener.onSuccess(task.getResult());
                }
                return null;
            }
        });
    }

    /**
     * Completes the task from Branch's callback: with the url on success, otherwise with an
     * Exception carrying Branch's error message. Channel, feature, stage and tags are fixed; only
     * ref_token varies.
     */
    private Task<String> obtainReferralLink(Context context, String refToken) {
        final Task.TaskCompletionSource taskCompletionSource = Task.create();

        BranchUniversalObject buo = new BranchUniversalObject();


        LinkProperties lp = new LinkProperties()
                .setChannel("text_message")
                .setFeature("share")
                .setStage("level_1")
                .addTag("version1")
                .addTag("trial6")

                .addControlParameter("ref_token", refToken);

        buo.generateShortUrl(context, lp, new Branch.BranchLinkCreateListener() {
            @Override
            public void onLinkCreate(String url, BranchError error) {
                if (error == null) {
                    taskCompletionSource.setResult(url);
                } else {
                    taskCompletionSource.setError(new Exception(error.getMessage()));
                }
            }
        });

        return (Task<String>) taskCompletionSource.getTask();
    }

    /**
     * Same two-stage flow and error reporting as gerReferralLink, ending with a party invite link
     * instead of a referral link.
     */
    public void getPartyInviteLink(final Context context, final String partyId, final long optaMatchId,final String adminDisplayName, final OnBranchLinkRetrieveListener linkCreateListener) {
        getUserToken().continueWithTask(new Continuation<String, Task<String>>() {
            @Override
            public Task<String> then(Task<String> task) throws Exception {
                if (!task.isFaulted() && !task.isCancelled()) {

                    return obtainPartyInviteLink(context, task.getResult(), partyId, optaMatchId, adminDisplayName);
                } else if (task.isFaulted()) {
                    linkCreateListener.onError(task.getError().getLocalizedMessage());
                } else {
                    linkCreateListener.onError(context.getString(R.string.error_unknown_error));
                }
                return null;
            }
        }).continueWith(new Continuation<String, Object>() {
            @Override
            public Object then(Task<String> task) throws Exception {
                if (task.isFaulted()) {
                    linkCreateListener.onError(task.getError().getLocalizedMessage());
                } else if (task.getResult() != null) {
                    linkCreateListener.onSuccess(task.getResult());
                }
                return null;
            }
        });
    }

    /**
     * Same fixed properties as obtainReferralLink, adding the party id, match id and admin display
     * name as control parameters next to ref_token.
     */
    private Task<String> obtainPartyInviteLink(Context context, String refToken, String partyId, long optaMatchId, String adminDisplayName) {
        final Task.TaskCompletionSource taskCompletionSource = Task.create();

        BranchUniversalObject buo = new BranchUniversalObject();


        LinkProperties lp = new LinkProperties()
                .setChannel("text_message")
                .setFeature("share")
                .setStage("level_1")
                .addTag("version1")
                .addTag("trial6")
                .addControlParameter("ref_token", refToken)
                .addControlParameter("partyId", partyId)
                .addControlParameter("matchId", String.valueOf(optaMatchId))
                .addControlParameter("adminDisplayName", adminDisplayName);


        buo.generateShortUrl(context, lp, new Branch.BranchLinkCreateListener() {
            @Override
            public void onLinkCreate(String url, BranchError error) {
                if (error == null) {
                    taskCompletionSource.setResult(url);
                } else {
                    taskCompletionSource.setError(new Exception(error.getMessage()));
                }
            }
        });

        return (Task<String>) taskCompletionSource.getTask();
    }

    /**
     * Callback for both link methods, receiving either the short url or an error message text.
     */
    public interface OnBranchLinkRetrieveListener {
        void onSuccess(String link);

        void onError(String error);
    }

}
