/*
 * Builds share content for inviting a friend to one party rather than the general referral.
 * onPartyChanged starts the build only while no share content is stored, combines the party invite
 * link with the match's teams into a localized message, and reports through the inherited view
 * callbacks.
 */
package com.jalrario.ultimatefanandroid.home.invites;

import android.content.Context;
import android.util.Log;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyExtended;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Team;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.MatchObservables;
import com.jalrario.ultimatefanandroid.home.presenters.FriendReferralPresenter;

import rx.Observable;
import rx.Observer;
import rx.functions.Func2;

public class InviteFriendToPartyPresenter extends InviteFriendPresenter {

    public InviteFriendToPartyPresenter(FriendReferralPresenter friendReferralPresenter) {
        super(friendReferralPresenter);
    }

    /**
     * Once shareText is set, later party changes keep the existing content.
     */
    public void onPartyChanged(Context context, PartyExtended party) {
        if (getShareText() == null) {
            getInviteToPartyLink(context, party);
        }
    }

    /**
     * Title is the invite button string; text is the private game invite message filled with the
     * active user's display name and both teams' short names, then a space and the link. The teams
     * array needs at least two entries, and errors from either source go to onError, which logs
     * them and forwards the message.
     */
    private void getInviteToPartyLink(final Context context, final PartyExtended party) {
        Observable
                .combineLatest(getPartyShareLink(context,
                        party.getParty().getId(),
                        party.getParty().getOptaMatchId(),
                        Session.getActiveSession().getUser().getDisplayName()),
                        MatchObservables.getTeamsObservable(party.getParty().getOptaMatchId()),
                        new Func2<String, Team[], InviteFriendContent>() {
                            @Override
                            public InviteFriendContent call(String link, Team[] teams) {
                                return new InviteFriendContent(context.getString(R.string.invite_private_game,
                                        Session.getActiveSession().getUser().getDisplayName(),
                                        teams[0].getShortName(), teams[1].getShortName()) + " " + link,
                                        context.getString(R.string.btn_invite));
                            }
                        }).subscribe(new Observer<InviteFriendContent>() {
            @Override
            public void onCompleted() {
                view.onLinkReady();
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e(InviteFriendToPartyPresenter.class.getSimpleName(), "Could not build party invite", throwable);
                view.onLinkError(throwable.getMessage());
            }

            @Override
            public void onNext(InviteFriendContent text) {
                shareText = text;
            }
        });
    }

}
