/*
 * LinearLayout that lists the private-party invites for one match as PrivatePartyInviteBtn
 * children under a header that shows or hides them. setOptaMatchId starts the flow: it asks the
 * server for invites, merges the ids held by PartyInvitationsManager, loads each party and its
 * admin profile with RxJava, then rebuilds the buttons. privatePartyInvites is shared by the
 * stream steps, the header toggle and the display step. Clicks on any button go to the registered
 * listener with that button's party and match ids.
 */
package com.jalrario.ultimatefanandroid.game.privategames;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.ProfileREST;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Model.invites.PrivateGamesInvitesResponse;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyExtended;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.PartyObservables;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.PartyRequests;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.ProfileObservables;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

import timber.log.Timber;

/**
 * Container that retrieves the private party invites for a match, loads their admin profiles and renders them as buttons.
 */
public class ViewPrivatePartyInviteBtnsContainer extends LinearLayout implements View.OnClickListener {


    /**
     * Implemented by the host to act on a chosen invite; it receives the ids stored in the clicked
     * button.
     */
    public interface OnPrivatePartyInviteClickedListener {
        void onPrivatePartyInviteClicked(String partyId, long optaMatchId);
    }

    private OnPrivatePartyInviteClickedListener listener;
    /**
     * Cleared and refilled on each getInvites call; the header toggles only when it is non-empty.
     */
    private List<PrivatePartyInviteVM> privatePartyInvites = new ArrayList<>();
    private ViewGroup btnsContainer;
    private TextView containerHeaderTv;
    /**
     * Starts false and flips on each header tap that has invites, so the first such tap makes the
     * buttons visible whatever the layout's initial visibility.
     */
    private boolean expanded;

    public ViewPrivatePartyInviteBtnsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_private_party_invite_btns_conteiner_internal, this, true);
        btnsContainer = (ViewGroup) findViewById(R.id.invite_btns_container);
        containerHeaderTv = (TextView) findViewById(R.id.invite_btns_container_header);
        containerHeaderTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while there are no invites.
                if (privatePartyInvites.size() > 0) {
                    btnsContainer.setVisibility(expanded ? View.GONE : View.VISIBLE);
                    expanded = !expanded;

                }
            }
        });
    }

    public void setOnInviteClickedListener(OnPrivatePartyInviteClickedListener listener) {
        this.listener = listener;
    }

    /**
     * Fetches server invites for the match, then merges in the ones stored locally. On error
     * only the locally stored invites are used.
     */
    public void setOptaMatchId(final long optaMatchId) {
        PartyRequests partyRequests = new PartyRequests();
        partyRequests.getPrivatePartyInvitations(new ResponseListener<SuccessAPIResponseWithData<PrivateGamesInvitesResponse>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<PrivateGamesInvitesResponse> response) {
                // Server ids for this match become the set that local ids are merged into.
                getInvites(optaMatchId, response.getData().getPartyInvites(optaMatchId));
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse response) {
                // A fresh mutable set, since getInvites adds to it.
                getInvites(optaMatchId, new HashSet<String>());
            }
        });

    }

    private void getInvites(long optaMatchId, final Set<String> invites) {
        // Cleared first so a repeat call does not append to the previous invites.
        privatePartyInvites.clear();
        Set<String> partyInvites =  PartyInvitationsManager.DEFAULT.getPartyInvites(optaMatchId);
        if(partyInvites != null){
            // Set union drops ids known both locally and from the server, e.g. server {a,b} plus
            // local {b,c} gives {a,b,c}.
            invites.addAll(partyInvites);
        }
        if (!invites.isEmpty()) {
            Observable.from(invites).flatMap(new Func1<String, Observable<PartyExtended>>() {
                @Override
                public Observable<PartyExtended> call(String partyId) {
                    Timber.i("prv getParty for "+ partyId);
                    // A party that fails to load is skipped rather than ending the stream.
                    return PartyObservables.getParty(partyId).onErrorResumeNext(Observable.<PartyExtended>empty());
                }
            }).flatMap(new Func1<PartyExtended, Observable<ProfileREST>>() {
                @Override
                public Observable<ProfileREST> call(PartyExtended party) {
                    Timber.i("prv getProfile for "+ party.getParty().getId());
                    // The invite is added as soon as its party loads; its admin profile is
                    // attached later in onNext.
                    privatePartyInvites.add(new PrivatePartyInviteVM(party));
                    // A failed profile leaves that invite without an admin profile, but it is
                    // still displayed.
                    return ProfileObservables.getProfile(party.getParty().getAdminUserId()).onErrorResumeNext(Observable.<ProfileREST>empty());
                }
            }).subscribe(new Observer<ProfileREST>() {
                @Override
                public void onCompleted() {
                    Timber.i("prv onComplete");
                    // Buttons are built only once every party and profile stream has finished.
                    displayPartyInvites(privatePartyInvites);
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(ProfileREST profileREST) {
                    Timber.i("prv onNext");
                    // Profiles can arrive in any order, so each is matched by admin user id rather
                    // than by position.
                    matchInvitesWithAdminProfile(privatePartyInvites, profileREST);
                }
            });
        }else{
            // Even with no ids the view is refreshed, showing the zero title and no buttons.
            displayPartyInvites(new ArrayList<PrivatePartyInviteVM>());
        }
    }

    private void displayPartyInvites(List<PrivatePartyInviteVM> invitesWithProfile) {
        if(getContext() == null){
            return;
        }
        // Old buttons are removed so a repeat call does not stack new ones under them.
        btnsContainer.removeAllViews();
        // One invite uses the singular string and more use the plural, both formatted with the
        // count; zero uses the friend_referrals_status_zero string.
        String title = invitesWithProfile.size() > 0 ? getResources().getString(invitesWithProfile.size() == 1 ? R.string.x_invite : R.string.x_invites, invitesWithProfile.size()) : getResources().getString(
                R.string.friend_referrals_status_zero);
        containerHeaderTv.setText(title);
        for (int i = 0; i < invitesWithProfile.size(); i++) {
            PrivatePartyInviteBtn inviteBtn = new PrivatePartyInviteBtn(getContext());
            inviteBtn.setInvite(invitesWithProfile.get(i));
            inviteBtn.setWhiteBackgroundMode();
            // This container is the click listener, so onClick below handles every button.
            inviteBtn.setOnClickListener(this);
            btnsContainer.addView(inviteBtn);
        }
    }

    /**
     * Attaches the given profile to every invite whose party is administered by that user.
     */
    private void matchInvitesWithAdminProfile(List<PrivatePartyInviteVM> partyInvites, ProfileREST profileREST) {
        // One profile can fill several invites when the same user administers several parties.
        for (int i = 0; i < partyInvites.size(); i++) {
            if (partyInvites.get(i).getPartyExtended().getParty().getAdminUserId() ==
                    profileREST.getUserId().getUserId()) {
                partyInvites.get(i).setAdminProfile(profileREST);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Clicks from other views, and any click before a listener is set, are ignored.
        if (v instanceof PrivatePartyInviteBtn && listener != null) {
            listener.onPrivatePartyInviteClicked(((PrivatePartyInviteBtn) v).getPartyId(), ((PrivatePartyInviteBtn) v).getOptaMatchId());
        }
    }
}
