/*
 * Full-screen dialog fragment whose content comes from a pluggable presenter. Each static factory
 * packs a presenter type code and that presenter's inputs into the arguments Bundle. onAttach maps
 * the code to a presenter. onCreateView inflates a fixed template, lets the presenter render child
 * views into its holder, and applies the returned view model to the header, buttons and colours.
 * Presenters are built with this dialog, so they can later push a new model through
 * viewModelUpdated or close it through notifyDismiss. Button results go to the target fragment, or
 * else to an activity that implements OnDialogBtnClickListener.
 */
package com.jalrario.ultimatefanandroid.game.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.MatchState;
import com.jalrario.ultimatefanandroid.game.presenters.AdWarningDialogPresenter;
import com.jalrario.ultimatefanandroid.game.presenters.BoostPowerUpShareDialogPresenter;
import com.jalrario.ultimatefanandroid.game.presenters.BoostPowerUpVideoAdDialogPresenter;
import com.jalrario.ultimatefanandroid.game.presenters.CantLeaveGameDialogPresenter;
import com.jalrario.ultimatefanandroid.game.presenters.DismissNotificationListener;
import com.jalrario.ultimatefanandroid.game.presenters.LeaveGameAlertDialogPresenter;
import com.jalrario.ultimatefanandroid.game.presenters.LineupsUnavailablePresenter;
import com.jalrario.ultimatefanandroid.game.presenters.RateAppDialogPresenter;
import com.jalrario.ultimatefanandroid.game.presenters.UFLDialogPresenter;
import com.jalrario.ultimatefanandroid.game.presenters.UFLDialogViewModel;
import com.jalrario.ultimatefanandroid.game.privategames.JoinPublicFromPrivateDialogPresenter;
import com.jalrario.ultimatefanandroid.game.privategames.PrivateGameRewardsSchemeDialogPresenter;
import com.jalrario.ultimatefanandroid.home.ads.MatchAccessAdWarningDialogPresenter;
import com.jalrario.ultimatefanandroid.home.presenters.AppInMaintenanceDialogPresenter;
import com.jalrario.ultimatefanandroid.home.presenters.ContestRewardsDialogPresenter;
import com.jalrario.ultimatefanandroid.home.presenters.DefaultWarningPresenter;
import com.jalrario.ultimatefanandroid.interfaces.OnDialogBtnClickListener;
import com.jalrario.ultimatefanandroid.ui.UFLButton;

public class UFLDialog extends DialogFragment implements DismissNotificationListener {

    public static final String   TAG                       = UFLDialog.class.getSimpleName();

    /**
     * Argument keys shared with the presenters, which read their inputs from the same Bundle. The
     * string values, not the constant names, are what must match: for example, KEY_MESSAGE is
     * stored as "KEY_DIALOG_MESSAGE" and KEY_FIXTURE_OPTA_MATCH_ID as "KEY_FIXTURE_ID".
     */
    public static final String   KEY_TITLE_RES             = "KEY_TITLE_RES";
    public static final String   KEY_MESSAGE_RES           = "KEY_MESSAGE_RES";
    public static final String   KEY_POSITIVE_BTN_LABEL    = "KEY_POSITIVE_BTN_LABEL";
    public static final String   KEY_NEGATIVE_BTN_LABEL    = "KEY_NEGATIVE_BTN_LABEL";
    public static final String   KEY_PRESENTER_TYPE        = "KEY_PRESENTER_TYPE";
    public static final String   KEY_MESSAGE               = "KEY_DIALOG_MESSAGE";
    public static final String   KEY_PARTY_ID              = "KEY_PARTY_ID";
    public static final String   KEY_GAME_ID               = "KEY_GAME_ID";
    public static final String   KEY_USER_NAME             = "KEY_USER_NAME";
    public static final String   KEY_IS_PARTY_PRIVATE      = "KEY_IS_PARTY_PRIVATE";
    public static final String   KEY_FIXTURE_OPTA_MATCH_ID = "KEY_FIXTURE_ID";
    public static final String   KEY_FIXTURE_TYPE          = "KEY_FIXTURE_TYPE";
    public static final String   KEY_OPTA_MATCH_ID         = "KEY_OPTA_MATCH_ID";
    public static final String   KEY_PARTY_INVITE_ID       = "KEY_UNLOCKING_PARTY_FROM_INVITE_ID";
    public static final String   KEY_POSITIVE_ICON         = "KEY_POSITIVE_ICON";
    public static final String   KEY_MATCH_STATE           = "KEY_CURRENT_MATCH_STATE";

    /**
     * Presenter type codes written by the factories and resolved in getPresenter. Every code must
     * be distinct, and a code without a case there makes onAttach throw.
     */
    private static final int     PRESENTER_BOOST_POWER_UP  = 4;
    private static final int     PRESENTER_DEFAULT         = 1;
    private static final int     PRESENTER_LEAVE_GAME      = 5;
    private static final int     PRESENTER_MAINTENANCE_MODE= 8;
    private static final int     PRESENTER_RATE_APP_DIALOG_PRESENTER = 10;
    private static final int     PRESENTER_SHARE_BOOST_POWER_UP = 11;
    private static final int     PRESENTER_CONTEST_REWARDS = 13;
    private static final int     PRESENTER_CANT_LEAVE_GAME = 14;
    private static final int     PRESENTER_AD_WARNING_DIALOG = 15;
    private static final int     PRESENTER_JOIN_PUBLIC_FROM_PRIVATE = 16;
    private static final int     PRESENTER_PRIVATE_GAME_REWARDS_SCHEME = 17;
    private static final int     PRESENTER_MATCH_ACCESS_AD_WARNING = 18;
    public static final int      PRESENTER_LINEUPS_UNAVAILABLE = 2;

    private TextView                        headerMessage;

    private LinearLayout                    viewsHolder;
    /**
     * Inflated template root; populateViews paints its background with the body colour.
     */
    private View                            root;
    /**
     * Chosen in onAttach from the argument type code. It must be set before onCreateView, which
     * renders through it.
     */
    private UFLDialogPresenter              presenter;
    /**
     * Optional. It is notified only when the dialog is cancelled, not when dismiss() is called.
     */
    private DialogOnDialogCanceledListener  onDialogCanceledListener;

    /**
     * Generic warning whose texts are all string resource ids, passed to the default presenter
     * through the arguments. The positive icon flag is stored as false.
     */
    public static UFLDialog createDefaultWarningDialog(@StringRes int titleRes, @StringRes int messageRes, @StringRes int positiveBtnLabelRes, @StringRes int negativeBtnLabelRes) {
        Bundle args = new Bundle();
        args.putInt(KEY_PRESENTER_TYPE, PRESENTER_DEFAULT);
        args.putBoolean(KEY_POSITIVE_ICON, false);
        args.putInt(KEY_TITLE_RES,              titleRes);
        args.putInt(KEY_MESSAGE_RES,            messageRes);
        args.putInt(KEY_POSITIVE_BTN_LABEL,     positiveBtnLabelRes);
        args.putInt(KEY_NEGATIVE_BTN_LABEL,     negativeBtnLabelRes);
        return newInstance(args);
    }

    public static DialogFragment createVideoAdBoostPowerUpDialog() {
        Bundle args = new Bundle();
        args.putInt(KEY_PRESENTER_TYPE, PRESENTER_BOOST_POWER_UP);
        return newInstance(args);
    }

    public static DialogFragment createShareBoostPowerUpDialog() {
        Bundle args = new Bundle();
        args.putInt(KEY_PRESENTER_TYPE, PRESENTER_SHARE_BOOST_POWER_UP);
        return newInstance(args);
    }

    public static DialogFragment createLeaveGameAlertDialog(String partyId, long gameId) {
        Bundle args = new Bundle();
        args.putInt(KEY_PRESENTER_TYPE, PRESENTER_LEAVE_GAME);
        args.putString(KEY_PARTY_ID, partyId );
        args.putLong(KEY_GAME_ID, gameId );
        return newInstance(args);
    }

    /**
     * forcedExit travels under KEY_POSITIVE_ICON, so the maintenance presenter reads it from that
     * key. setCancelable(false) stops back presses and outside touches from closing the dialog, so
     * this dialog never reaches onCancel.
     */
    public static UFLDialog createAppInMaintenanceDialog(String message, boolean forcedExit) {
        Bundle args = new Bundle();
        args.putInt(KEY_PRESENTER_TYPE, PRESENTER_MAINTENANCE_MODE);
        args.putString(KEY_MESSAGE, message);
        args.putBoolean(KEY_POSITIVE_ICON, forcedExit);
        final UFLDialog uflDialog = newInstance(args);
        uflDialog.setCancelable(false);
        return uflDialog;
    }

    public static UFLDialog createRatePopupDialog() {
        Bundle args = new Bundle();
        args.putInt(KEY_PRESENTER_TYPE, PRESENTER_RATE_APP_DIALOG_PRESENTER);

        return newInstance(args);
    }

    /**
     * The contest id is stored under a literal key rather than a constant, so the reading side
     * must use exactly the same string.
     */
    public static UFLDialog createContestRewardsDialog(int contestId) {
        Bundle args = new Bundle();
        args.putInt(KEY_PRESENTER_TYPE, PRESENTER_CONTEST_REWARDS);
        args.putInt("key_contest_id", contestId);
        return newInstance(args);
    }

    /**
     * MatchState goes into the Bundle as a Serializable, so it has to be read back with
     * getSerializable and a cast.
     */
    public static DialogFragment createAdWarningDialog(MatchState matchState) {
        Bundle args = new Bundle();
        args.putInt(KEY_PRESENTER_TYPE, PRESENTER_AD_WARNING_DIALOG);
        args.putSerializable(KEY_MATCH_STATE, matchState);
        return newInstance(args);
    }


    public static UFLDialog createCantLeaveGame() {
        Bundle args = new Bundle();
        args.putInt(KEY_PRESENTER_TYPE, PRESENTER_CANT_LEAVE_GAME);
        return newInstance(args);
    }

    public static UFLDialog createJoinPublicFromPrivateGameDialog () {
        Bundle args = new Bundle();
        args.putInt(KEY_PRESENTER_TYPE, PRESENTER_JOIN_PUBLIC_FROM_PRIVATE);
        return newInstance(args);
    }

    /**
     * Like the contest id, the party size uses a literal key, "key_users_in_private_party", which
     * the rewards presenter must match exactly.
     */
    public static UFLDialog createPrivateGameRewardScheme(long optaMatchId, int usersInPrivateParty) {
        Bundle args = new Bundle();
        args.putInt(KEY_PRESENTER_TYPE, PRESENTER_PRIVATE_GAME_REWARDS_SCHEME);
        args.putLong(KEY_OPTA_MATCH_ID, optaMatchId);
        args.putInt("key_users_in_private_party", usersInPrivateParty);
        return newInstance(args);
    }

    public static UFLDialog createMatchAccessAdWarningDialog() {
        return createGeneralNonDCAdWarningDialog();
    }

    /**
     * Both the match-access and power-up factories return this same configuration, so a change
     * here changes both. Being cancelable, it can reach onCancel and the cancel listener.
     */
    public static UFLDialog createGeneralNonDCAdWarningDialog() {
        Bundle args = new Bundle();
        args.putInt(KEY_PRESENTER_TYPE, PRESENTER_MATCH_ACCESS_AD_WARNING);
        UFLDialog dialog = newInstance(args);
        dialog.setCancelable(true);
        return dialog;
    }

    public static UFLDialog createPowerUpAdWarningDialog() {
        return createGeneralNonDCAdWarningDialog();
    }

    /**
     * Every factory funnels through here, so each dialog has its arguments before attachment and
     * always uses the full-screen style. Arguments set this way are restored when the fragment is
     * re-created, which is why all inputs travel in the Bundle rather than in fields.
     */
    private static UFLDialog newInstance( @NonNull Bundle args) {
        UFLDialog dialog = new UFLDialog();
        dialog.setArguments(args);
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialog);
        return dialog;
    }

    /**
     * Colours the part before the first newline with the button colour and the rest, newline
     * included, in orange. For "Skip\nFree" (length 9), indexOf gives 4, so the spans are [0,4)
     * and [4,9). The text is expected to contain a newline.
     */
    public static SpannableString getFreeSkipText(String text, Context context) {
        SpannableString spannableString = new SpannableString(text);

        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.popups_btn_color)), 0, text.indexOf("\n"), 0);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.general_orange)), text.indexOf("\n"), text.length(), 0);
        return spannableString;
    }

    /**
     * Resolves the presenter before onCreateView runs. A Bundle without a type code yields 0,
     * which has no case and throws in getPresenter.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        presenter = getPresenter(getArguments().getInt(KEY_PRESENTER_TYPE));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Presenters render from the arguments, so a dialog created without them is rejected here.
        if (getArguments() == null) {
            throw new RuntimeException("Dialog must have data in extras");
        }
        View view = inflater.inflate(R.layout.dialog_join_request_template, container, false);
        // assignViews must run first, because inflateChildren adds into viewsHolder and
        // populateViews writes to headerMessage and root.
        assignViews(view);
        inflateChildren(inflater);
        return view;
    }

    private void inflateChildren(LayoutInflater inflater) {
        // The model's views are appended in list order after whatever the template already holds
        // in the holder. A null list adds nothing, but the model is still applied.
        final UFLDialogViewModel viewModel = presenter.render(inflater, viewsHolder, getArguments());
        if(viewModel.getViews() != null) {
            for (View view : viewModel.getViews()) {
                appendChild(inflater, view);
            }
        }
        populateViews(viewModel);
        viewsHolder.requestLayout();
    }

    private void assignViews(View view) {
        root = view;
        headerMessage = (TextView) view.findViewById(R.id.join_request_header_tv);
        viewsHolder = (LinearLayout) view.findViewById(R.id.dialog_join_request_layout);

    }

    /**
     * A null uri leaves the ImageView unchanged. Otherwise Universal Image Loader loads the uri's
     * string form with the given options, which may be null.
     */
    private void setImage(ImageView view, Uri uri, @Nullable DisplayImageOptions options) {
        if(uri == null) { return; }
        ImageLoader.getInstance().displayImage(uri.toString(), view, options);
    }


    private void appendChild(LayoutInflater inflater, View view) {
        viewsHolder.addView(view);
    }

    private void populateViews(final UFLDialogViewModel viewModel) {
        // Skipped when the fragment is not added, for example when a presenter pushes an update
        // after the dialog has been removed.
        if(isAdded()) {
            headerMessage.setText(viewModel.getHeaderMessage());

            if(viewModel.isSimpleView()) {
                // These lookups search inside viewsHolder, so for a simple view the presenter's
                // rendered views must contain the dialog_simple_* ids.
                ImageView imageView = (ImageView) viewsHolder.findViewById(R.id.dialog_simple_icon);
                imageView.setImageResource(viewModel.getSimpleViewIconResId());

                UFLButton positiveButton = (UFLButton) viewsHolder.findViewById(R.id.dialog_simple_btn_positive);
                // With a custom click action, the presenter owns the positive button. Otherwise a
                // click returns RESULT_OK with the model's result extras, if any, and then closes
                // the dialog.
                if(!viewModel.isCustomBtnClickAction()) {
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent result = new Intent();
                            if (viewModel.getArgumentsForResult() != null) {
                                result.putExtras(viewModel.getArgumentsForResult());
                            }

                            sendResult(Activity.RESULT_OK, result);
                            UFLDialog.this.dismiss();
                        }
                    });
                }

                // A resource id of 0 means no override, so the layout's own label stays; the same
                // holds for the positive label and message below.
                if(viewModel.getNegativeBtnLabelRes() != 0) {
                    ((UFLButton) viewsHolder.findViewById(R.id.dialog_simple_btn_negative)).setText(viewModel.getNegativeBtnLabelRes());
                }

                if(viewModel.getSimpleViewPositiveBtnLabelRes() != 0) {
                    positiveButton.setText(viewModel.getSimpleViewPositiveBtnLabelRes());
                }

                // The negative button only dismisses. It sends no result, and because dismiss() is
                // not a cancel, it does not notify the cancel listener.
                viewsHolder.findViewById(R.id.dialog_simple_btn_negative).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UFLDialog.this.dismiss();
                    }
                });

                if(viewModel.getSimpleViewMessageResId() != 0) {
                    ((TextView) viewsHolder.findViewById(R.id.dialog_simple_message)).setText(viewModel.getSimpleViewMessageResId());
                }
            }

            // Both 0 and -1 leave the body background as inflated; any other value is a colour
            // resource.
            if(viewModel.getBodyColorRes() != 0 && viewModel.getBodyColorRes() != -1) {
                root.setBackgroundColor(ContextCompat.getColor(getContext(), viewModel.getBodyColorRes()));
            }

            // For the header, -1 hides it entirely, 0 leaves it as inflated, and any other value
            // is a colour resource.
            if(viewModel.getHeaderColorRes() != 0 && viewModel.getHeaderColorRes() != -1) {
                headerMessage.setBackgroundColor(ContextCompat.getColor(getContext(), viewModel.getHeaderColorRes()));
            }
            else if (viewModel.getHeaderColorRes() == -1) {
                headerMessage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void notifyDismiss() {
        // Lets presenters close the dialog through the DismissNotificationListener interface.
        dismiss();
    }

    /**
     * Re-applies a new model without re-rendering, so the child views stay and only the header,
     * buttons and colours change. The default positive listener is replaced by one bound to the
     * new model's result extras.
     */
    public void viewModelUpdated(UFLDialogViewModel viewModel) {
        populateViews(viewModel);
    }


    /**
     * Delivery goes to the target fragment first, with its request code. Failing that, it goes to
     * the hosting activity if that activity implements OnDialogBtnClickListener; otherwise the
     * result is dropped. The request code is the one given with setTargetFragment, or 0 when none
     * was set.
     */
    public void sendResult (int resultCode, Intent data) {
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            targetFragment.onActivityResult(getTargetRequestCode(), resultCode, data);
        } else if (getActivity() != null && getActivity() instanceof OnDialogBtnClickListener) {
            ((OnDialogBtnClickListener) getActivity()).onDialogBtnClicked(getTargetRequestCode(), resultCode, data);
        }
    }

    public void setDismissListener(DialogOnDialogCanceledListener listener) {
        onDialogCanceledListener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if(onDialogCanceledListener != null) {
            onDialogCanceledListener.onDialogCancelled(getContext());
        }
    }

    /**
     * Each presenter is constructed with this dialog as its collaborator. The chosen instance
     * lives for the fragment's attachment and drives both the first render and later updates.
     */
    private UFLDialogPresenter getPresenter(int presenterId) {
        switch (presenterId) {
            case PRESENTER_BOOST_POWER_UP:
                return new BoostPowerUpVideoAdDialogPresenter(this);
            case PRESENTER_LINEUPS_UNAVAILABLE:
                return new LineupsUnavailablePresenter(this);
            case PRESENTER_DEFAULT:
                return new DefaultWarningPresenter(this);
            case PRESENTER_LEAVE_GAME:
                return new LeaveGameAlertDialogPresenter(this);
            case PRESENTER_MAINTENANCE_MODE:
                return new AppInMaintenanceDialogPresenter(this);
            case PRESENTER_RATE_APP_DIALOG_PRESENTER:
                return new RateAppDialogPresenter(this);
            case PRESENTER_SHARE_BOOST_POWER_UP:
                return new BoostPowerUpShareDialogPresenter(this);
            case PRESENTER_CONTEST_REWARDS:
                return new ContestRewardsDialogPresenter(this);
            case PRESENTER_CANT_LEAVE_GAME:
                return new CantLeaveGameDialogPresenter(this);
            case PRESENTER_AD_WARNING_DIALOG:
                return new AdWarningDialogPresenter(this);
            case PRESENTER_JOIN_PUBLIC_FROM_PRIVATE:
                return new JoinPublicFromPrivateDialogPresenter(this);
            case PRESENTER_PRIVATE_GAME_REWARDS_SCHEME:
                return new PrivateGameRewardsSchemeDialogPresenter(this);
            case PRESENTER_MATCH_ACCESS_AD_WARNING:
                return new MatchAccessAdWarningDialogPresenter(this);
            default:
                throw new RuntimeException("Unknow dialog presenter");
        }
    }

    /**
     * Implemented by callers that need to react when the user cancels. It receives the dialog's
     * context at the moment of cancellation.
     */
    public interface DialogOnDialogCanceledListener {
        void onDialogCancelled(Context context);
    }
}
