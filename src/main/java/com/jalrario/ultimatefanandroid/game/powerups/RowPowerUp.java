/*
 * Custom LinearLayout row that displays one power-up. The constructor inflates an internal layout
 * into the row itself and caches its child views, and bindPowerUp later fills those views from a
 * wrapper model and the current party. The status text depends on whether the party still has this
 * power-up available for the session's user, and on that user's Diamond Club validity. Duration,
 * description, opacity and clickability come from the optional PowerUpInfoVM, with a separate
 * branch for the Trade type.
 */
package com.jalrario.ultimatefanandroid.game.powerups;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.PowerUpType;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PartyVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PowerUpInfoVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.ProfileVM;
import com.jalrario.ultimatefanandroid.core.ViewModels.PowerUpSelectionModel;
import com.jalrario.ultimatefanandroid.game.adapters.PowerUpsAdapter;

import java.util.Locale;

import timber.log.Timber;

/**
 * Every method here touches views, so construction and binding must happen on the main thread.
 */
@UiThread
public class RowPowerUp extends LinearLayout {
    private TextView titleTv, descTv, statusTv, durationTv;
    private ImageView iconIv;

    public RowPowerUp(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot is true, so the layout's children become children of this LinearLayout, and
        // the findViewById calls below search this row.
        LayoutInflater.from(context).inflate(R.layout.row_power_up_internal, this, true);

        titleTv = (TextView) findViewById(R.id.row_powerup_title);
        descTv = (TextView) findViewById(R.id.row_powerup_desc);
        iconIv = (ImageView) findViewById(R.id.row_powerup_icon);
        statusTv = (TextView) findViewById(R.id.row_powerup_status);
        durationTv = (TextView) findViewById(R.id.row_powerup_duration);
    }

    /**
     * Rebinding a recycled row overwrites title, icon and status every time. Duration,
     * description, opacity and clickability change only in the first two branches.
     */
    public void bindPowerUp(final PowerUpsAdapter.PowerUpWrapperModel info, final PowerUpsAdapter.PowerUpItemClickedListener listener, PartyVM party) {
        final PowerUpSelectionModel powerUp = info.getPowerUp();
        PowerUpInfoVM powerUpInfoVM = info.getPowerUpInfo();

        titleTv.setText(powerUp.getTitleResId());
        iconIv.setImageResource(powerUp.getImageResId());

        //status - could be FREE/USED/Watch an AD
        boolean active = party.isPowerUpAvailable(Session.getActiveSession().getUser().getUserId().getUserId(), powerUp.getType());
        if (active) {
            // An available power-up reads as free for Diamond Club members and as a watch-an-ad
            // prompt for everyone else. Once it is used it always reads as used.
            if (!ProfileVM.isInDiamondClub(Session.getActiveSession().getUser().getDiamondClubValidUntil())) {
                statusTv.setText(statusTv.getResources().getText(R.string.watch_an_ad_2_liner));
            } else {
                statusTv.setText(statusTv.getResources().getString(R.string.free));
            }
        } else {
            statusTv.setText(statusTv.getResources().getString(R.string.used));
        }

        //duration - multiplier - content
        if (powerUpInfoVM != null) {
            durationTv.setTextColor(ContextCompat.getColor(durationTv.getContext(), R.color.general_orange));
            // Minutes come from seconds. With integer seconds the division truncates, so 150
            // seconds shows as 2.
            durationTv.setText(durationTv.getResources().getString(R.string.format_min, powerUpInfoVM.getDurationSeconds() / 60));

            if (powerUpInfoVM.getMultiplier() > 0) {
                //has multiplier - orange and bold
                String durationFormat = String.format(Locale.getDefault(), "x%d", powerUpInfoVM.getMultiplier());
                String txt = durationFormat + " " + descTv.getResources().getString(powerUp.getDescriptionResId());
                SpannableString ss1 = new SpannableString(txt);
                int endIndex = durationFormat.length();

                ss1.setSpan(new ForegroundColorSpan(descTv.getResources().getColor(R.color.general_orange)), 0, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss1.setSpan(new StyleSpan(Typeface.BOLD), 0, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                descTv.setText(ss1);
            } else {
                //no multiplier - just text
                descTv.setText(descTv.getResources().getString(powerUp.getDescriptionResId()));
            }

            // A used power-up stays visible but is dimmed to half opacity and stops taking clicks.
            setAlpha(active ? 1.0f : 0.5f);
            setClickable(active);
        } else if (powerUp.getType() == PowerUpType.Trade) {
            durationTv.setText(R.string.unlimited);
            durationTv.setTextColor(ContextCompat.getColor(durationTv.getContext(), R.color.general_orange));

            descTv.setText(descTv.getResources().getString(powerUp.getDescriptionResId()));
            setClickable(true);
            setAlpha(1.0f);
        } else {
            // When the info is null and the type is not Trade, only an error is logged. Duration,
            // description, alpha and clickable keep whatever a previous bind left.
            Timber.e("UNKNOWN POWER-UP TYPE");
        }
    }
}
