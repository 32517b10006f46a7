/*
 * Shows either a diamond-club icon or the user's token balance, choosing between them each time
 * the view is attached, from the diamond-club expiry of the active session's user. While attached
 * and not in the club, it is subscribed with sticky registration on the token balance provider's
 * event bus, so the most recently posted balance is delivered at once and later balances update
 * the text. Detaching unsubscribes. Tapping the view when not in the club posts an event on the
 * default bus that opens the friends section.
 */
package com.jalrario.ultimatefanandroid.home.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.TokenBalance;
import com.jalrario.ultimatefanandroid.core.RestAPI.Provider.TokenBalanceProvider;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.ProfileVM;
import com.jalrario.ultimatefanandroid.events.OpenFriendsSectionScreenEvent;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

/**
 * Token balance view, it changes state (shows diamond club) or actual token balance since
 * it's attached to a window
 */
public class ViewTokenBalance extends FrameLayout {

    private ImageView icon;
    private TextView balanceTv;

    public ViewTokenBalance(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_token_balance_internal, this, true);
        icon = (ImageView) findViewById(R.id.token_balance_icon);
        balanceTv = (TextView) findViewById(R.id.token_balance_balance);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Club membership is read from the session again on every tap, not cached from
                // attach time, so a membership that ends while the view is shown makes taps open
                // the friends section.
                if(!ProfileVM.isInDiamondClub(Session.getActiveSession().getUser().getDiamondClubValidUntil())){
                    EventBus.getDefault().post(new OpenFriendsSectionScreenEvent());
                }
            }
        });

    }

    /**
     * EventBus calls this on the thread that posted the balance, which need not be the UI thread,
     * so the text change is posted to the view's queue and runs on the main thread.
     */
    public void onEvent(final TokenBalance tokenBalance){
        if(getContext() != null) {
            balanceTv.post(new Runnable() {
                @Override
                public void run() {
                    if (getContext() != null) {
                        balanceTv.setText(String.valueOf(tokenBalance.getTokenBalance()));
                        // Visibility is only ever raised here; for club members the balance stays
                        // GONE as set in onAttachedToWindow.
                        if (!ProfileVM.isInDiamondClub(Session.getActiveSession().getUser().getDiamondClubValidUntil())) {
                            balanceTv.setVisibility(VISIBLE);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check prevents a second registration when the view is attached again
        // without a detach in between, which EventBus rejects with an exception. Club members are
        // never subscribed, so they receive no balance events.
        if(!ProfileVM.isInDiamondClub(Session.getActiveSession().getUser().getDiamondClubValidUntil())
        && !TokenBalanceProvider.DEFAULT.getEventBus().isRegistered(this))
            TokenBalanceProvider.DEFAULT.getEventBus().registerSticky(this);

        if (ProfileVM.isInDiamondClub(Session.getActiveSession().getUser().getDiamondClubValidUntil())) {
            icon.setImageResource(R.drawable.ic_diamond_club);
            balanceTv.setVisibility(GONE);
        } else {
            icon.setImageResource(R.drawable.ic_ufl_token_24dp);
            balanceTv.setVisibility(VISIBLE);

        }
        Timber.d("subs onAttachedToWindow");
    }

    @Override
    public void onDetachedFromWindow() {
        Timber.d("subs onDetachedFromWindow");
        // The guard is needed because club members were never registered in onAttachedToWindow.
        if(TokenBalanceProvider.DEFAULT.getEventBus().isRegistered(this))
            TokenBalanceProvider.DEFAULT.getEventBus().unregister(this);
        super.onDetachedFromWindow();
    }
}
