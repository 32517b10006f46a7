/*
 * Shows one flash message passed in the launching intent, then reports it to the server as
 * consumed. onCreate reads the serialized message and passes it to createViewModel.
 * createViewModel picks the labels, images, texts and flags for it, checking the message type
 * first and then its revenue type. onCreate copies those values onto the bound views and then
 * calls consumeMessage. consumeMessage sends the message token. On success it records analytics
 * chosen by revenue type and type, and on success or error it invalidates the flash message list
 * request.
 */
package com.jalrario.ultimatefanandroid.home.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrario.ultimatefanandroid.BaseActivity;
import com.jalrario.ultimatefanandroid.DynamicLocalisationHelper;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.StringUtils;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Requests.ProfileRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.ViewModels.FlashMessageViewModel;
import com.jalrario.ultimatefanandroid.core.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;
import java.util.MissingFormatArgumentException;

import timber.log.Timber;

/**
 * The intent must carry a FlashMessageViewModel under KEY_FLASH_MESSAGE, or onCreate throws before
 * any view is set.
 */
public class FlashMessageActivity extends BaseActivity {

    /**
     * Each key is matched against a specific field: TYPE_CONTEST and TYPE_REWARD_FOR_POS against
     * the revenue type, and TYPE_COINS_FOR_ADS, TYPE_XP_LEVEL_CHANGED, TYPE_TOKEN_REWARD and
     * TYPE_ACHIEVEMENT_GROUP_COMPLETED against the type.
     */
    private static final String TYPE_COINS_FOR_ADS = "coins_for_ads";
    private static final String TYPE_CONTEST = "flash_message.contest_win";
    private static final String TYPE_REWARD_FOR_POS = "flash_message.new_reward_pos";
    /**
     * Compared with the revenue type in consumeMessage to pick which onboarding analytics event is
     * tracked.
     */
    public static final String TYPE_INITIAL_COINS = "flash_message.sign_up_bonus";
    public static final String TYPE_INITIAL_COINS_VIDEO_STEP_1 = "flash_message.sign_up_bonus_step1";
    public static final String TYPE_INITIAL_COINS_VIDEO_STEP_2 = "flash_message.sign_up_bonus_step2";
    private static final String TYPE_XP_LEVEL_CHANGED = "xp_level_changed";
    private static final String TYPE_TOKEN_REWARD = "token_reward";
    private static final String TYPE_ACHIEVEMENT_GROUP_COMPLETED = "achievement_group_completed";
    /**
     * Matched against the revenue type on successful consumption, which tracks an invited friend
     * with the message amount.
     */
    private static final String FRIEND_INVITED = "flash_message.refer_friend";

    /**
     * Kept as a field because the consumeMessage callbacks read its token, type, revenue type and
     * amount after onCreate returns.
     */
    private FlashMessageViewModel flashMessage;
    private FlashMessageVM flashMessageVM;
    /**
     * Intent extra key; the value is read with getSerializableExtra and cast, so it must be a
     * serializable FlashMessageViewModel.
     */
    public static final String KEY_FLASH_MESSAGE = "objectThatContentShouldBeDisplayed";

    @BindView(R.id.flash_Message_app_bar_header)
    TextView screenTitleTv;

    @BindView(R.id.flash_msg_header_img)
    ImageView headerIMG;

    @BindView(R.id.flash_message_header_text)
    TextView headerTv;

    @BindView(R.id.flash_message_message_title)
    TextView msgTitle;

    @BindView(R.id.flash_message_message_desc)
    TextView msgDesc;

    @BindView(R.id.flash_message_header_pts_label)
    TextView ptsLabelTv;

    @BindView(R.id.flash_message_header_title)
    TextView headerTitle;

    @BindView(R.id.flash_message_header_bg_image)
    ImageView headerBgImage;

    @BindView(R.id.flash_message_badge)
    ImageView badgeImage;

    @BindView(R.id.flash_message_title_container)
    View headerContainer;

    @BindView(R.id.flash_message_message_desc_2nd_line)
    TextView messageDescSecondLine;

    private static final String TYPE_GAME_RESULT = "game_result";

    /**
     * Zero marks "no resource"; onCreate skips setting the app bar label, header background image
     * and header container color when they hold this value.
     */
    private static final int NO_RES = 0;
    private static final String DIAMOND_CLUB_MESSAGE_TYPE = "diamond_club";

    /**
     * Fills a FlashMessageVM from the message. A localised title and description are looked up
     * first and the description is formatted; then a chain of type and revenue-type checks
     * overrides fields for known kinds, and the first match wins.
     */
    private static FlashMessageVM createViewModel(Context context, FlashMessageViewModel vm) {

        final FlashMessageVM viewModel = new FlashMessageVM(vm);

        String translationKey = vm.getTranslationKey();

        // With a null key, the concatenation below would produce keys beginning with "null".
        if (translationKey == null) translationKey = "";

        String title = null;
        String description = null;

        // When no localisations are loaded, title and description stay null and the raw message is
        // used.
        if (DynamicLocalisationHelper.DEFAULT.isLocalisationsAvailable()) {
            title = DynamicLocalisationHelper.DEFAULT.getFlashMessageTranslation(translationKey + "_title");
            description = DynamicLocalisationHelper.DEFAULT.getFlashMessageTranslation(translationKey + "_desc");
        }

        if (TextUtils.isEmpty(title)) title = "";

        // Fall back to the raw message when the localised description cannot be formatted
        String desc = vm.getMessage();
        // Formatting needs both a localised description and at least one argument, e.g.
        // description "%s vs %s" with arguments ["Lions", "Tigers"] gives "Lions vs Tigers"; with
        // no arguments the raw message is kept even if a localised text exists.
        if (!TextUtils.isEmpty(description) && vm.getArguments() != null && vm.getArguments().length > 0) {
            try {
                desc = String.format(description, vm.getArguments());
            } catch (MissingFormatArgumentException ignored) {
            }
        }
        // Set before the branch chain so kinds that do not assign a description (diamond club,
        // token reward, coins for ads, contest) show this value.
        viewModel.messageDesc = desc;

        if (DIAMOND_CLUB_MESSAGE_TYPE.equals(vm.getType())) {
            // Needs an active session with a user, since the user id is read without checks.
            ProfileRequests.invalidateUserProfile(Session.getActiveSession().getUser().getUserId().getUserId());
            viewModel.appBarLabel = R.string.diamond_club_title;
            viewModel.imageResId = R.drawable.ic_diamond_club_big;
            viewModel.backGroundResId = NO_RES;
            viewModel.showYourPtsLabel = false;
            viewModel.headerTitle = context.getString(R.string.welcome_to_dc);

        } else if (TYPE_TOKEN_REWARD.equals(vm.getType())) {
            ProfileRequests.invalidateTokenBalanceRequest();
            viewModel.appBarLabel = NO_RES;
            viewModel.showYourPtsLabel = false;
            viewModel.imageResId = R.drawable.ic_ufl_token_big;
            viewModel.backGroundResId = NO_RES;
            // Amounts above 1 use the plural string, e.g. 3 gives x_tokens with "3"; 1 and 0 both
            // use x_token.
            viewModel.headerTitle = context.getString(vm.getAmount() > 1 ? R.string.x_tokens : R.string.x_token,
                    String.valueOf(vm.getAmount()));
            // Overrides the NO_RES assigned a few lines above, so this label is what onCreate
            // shows.
            viewModel.appBarLabel = R.string.tip_welcome_title;
            viewModel.showHeaderImg = true;
        } else if (TYPE_COINS_FOR_ADS.equals(vm.getType())) {
            viewModel.appBarLabel = R.string.coins_for_ads;
        } else if (TYPE_XP_LEVEL_CHANGED.equals(vm.getType())) {
            viewModel.appBarLabel = R.string.level_up;
            viewModel.headerBgImage = R.drawable.flash_message_bg_level_up;
            viewModel.headerText = context.getString(R.string.level_up);
            viewModel.messageTitle = context.getString(R.string.result_screen_congratulations_x,
                    Session.getActiveSession().getUser().getDisplayName());
            viewModel.messageDesc = vm.getMessage();
            viewModel.headerContainerBgColor = R.color.flash_msg_header_txt_color;
            // The badge is the user's own display picture, loaded with ImageLoader in onCreate.
            viewModel.badgeUrl = Session.getActiveSession().getUser().getDisplayPicture();
            viewModel.btnLabel = R.string.registration_got_it;
            viewModel.showHeaderImg = false;
            viewModel.showHeaderTextCircle = false;
        } else if (TYPE_ACHIEVEMENT_GROUP_COMPLETED.equals(vm.getType())) {
            viewModel.appBarLabel = R.string.account_progress;
            viewModel.headerBgImage = R.drawable.flash_message_bg_level_up;
            viewModel.headerText = context.getString(R.string.achievement_completed);
            viewModel.messageTitle = context.getString(R.string.result_screen_congratulations_x,
                    Session.getActiveSession().getUser().getDisplayName());
            viewModel.messageDesc = vm.getMessage();
            // With no additional data the badge URL is null, which keeps the badge view hidden.
            viewModel.badgeUrl = vm.getAdditionalData() != null ? vm.getAdditionalData().get("badge_url") : null;
            viewModel.headerContainerBgColor = R.color.flash_msg_header_txt_color;
            viewModel.btnLabel = R.string.registration_got_it;
            viewModel.showHeaderImg = false;
            viewModel.showHeaderTextCircle = false;
        } else if (TYPE_GAME_RESULT.equals(vm.getType())) {
            // The position is the last underscore-separated part of the revenue type
            String[] strings = vm.getRevenueType().split("_");
            // For a revenue type ending in "_3", rankStr is "3" and rankTxt is "3" followed by
            // whatever getPositionSuffix returns for 3; the last part must parse as an integer.
            String rankStr = strings[strings.length - 1];
            String rankTxt = String.format("%s%s", rankStr, StringUtils.getPositionSuffix(Integer.valueOf(rankStr)));
            // E.g. amount 5 gives "5 " plus the pts string.
            viewModel.headerTitle = getRewardText(context, vm.getAmount());
            viewModel.showYourPtsLabel = true;
            viewModel.imageResId = NO_RES;
            viewModel.backGroundResId = NO_RES;
            viewModel.appBarLabel = R.string.your_results;
            viewModel.showHeaderImg = false;
            viewModel.headerContainerBgColor = R.color.flash_msg_header_txt_color;
            viewModel.showHeaderTextCircle = true;
            // Assumes a non-null arguments array; the team names come from its last two entries.
            if (vm.getArguments().length >= 2) {
                viewModel.messageTitle = getTeamNames(context, vm.getArguments());
            }

            if (vm.getAdditionalData() != null && vm.getAdditionalData().size() > 0) {
                viewModel.messageDesc = context.getString(R.string.you_gained_x_xp, vm.getAdditionalData().get("xp_earned"));
                final String dcXpBonus = vm.getAdditionalData().get("xp_dc_bonus");
                // The second line appears only when the bonus parses to a positive number; 0 or a
                // negative value shows nothing, and a non-numeric value is logged and ignored.
                if (dcXpBonus != null) {
                    try {
                        if (Integer.parseInt(dcXpBonus) > 0) {
                            viewModel.messageDescSecondLine = context.getString(R.string.including_x_xp_dc_bonus, dcXpBonus);
                        }
                    } catch (NumberFormatException e) {
                        Timber.e(e, "Not a number for DC Bonus in flash message");
                    }
                }
            } else {
                // Without additional data, the rank picks the text: 1, 2 and 3 have their own
                // strings, while 4 and any other rank share the fourth-place text.
                switch (Integer.valueOf(rankStr)) {
                    case 1:
                        viewModel.messageDesc = context.getString(R.string.first_place_game_fm_desc);
                        break;
                    case 2:
                        viewModel.messageDesc = context.getString(R.string.second_place_game_fm_desc);
                        break;

                    case 3:
                        viewModel.messageDesc = context.getString(R.string.third_place_game_fm_desc);
                        break;

                    case 4:
                        viewModel.messageDesc = context.getString(R.string.fourth_place_game_fm_desc);
                        break;
                    default:
                        viewModel.messageDesc = context.getString(R.string.fourth_place_game_fm_desc);
                        break;
                }
            }
            // Shown in the header text view, circled because showHeaderTextCircle is true.
            viewModel.headerText = rankTxt;
        } else if (TYPE_CONTEST.equals(vm.getRevenueType())) {
            viewModel.showYourPtsLabel = true;
            viewModel.appBarLabel = R.string.push_contest_rewards_title;
        } else if (vm.getRevenueType().contains(TYPE_REWARD_FOR_POS)) {

            String[] strings = vm.getRevenueType().split("_");
            String rankStr = strings[strings.length - 1];
            String rankTxt = String.format("%s%s", rankStr, StringUtils.getPositionSuffix(Integer.valueOf(rankStr)));
            viewModel.headerTitle = getRewardText(context, vm.getAmount());
            viewModel.showYourPtsLabel = true;
            viewModel.imageResId = NO_RES;
            viewModel.backGroundResId = NO_RES;
            viewModel.appBarLabel = R.string.your_results;
            viewModel.showHeaderTextCircle = true;
            if (vm.getArguments().length >= 2) {
                viewModel.messageTitle = getTeamNames(context, vm.getArguments());
            }

            // Same rank-to-text mapping as game results, with no XP variant.
            switch (Integer.valueOf(rankStr)) {
                case 1:
                    viewModel.messageDesc = context.getString(R.string.first_place_game_fm_desc);
                    break;
                case 2:
                    viewModel.messageDesc = context.getString(R.string.second_place_game_fm_desc);
                    break;

                case 3:
                    viewModel.messageDesc = context.getString(R.string.third_place_game_fm_desc);
                    break;

                case 4:
                    viewModel.messageDesc = context.getString(R.string.fourth_place_game_fm_desc);
                    break;
                default:
                    viewModel.messageDesc = context.getString(R.string.fourth_place_game_fm_desc);
                    break;
            }
            viewModel.headerText = rankTxt;
        } else {
            viewModel.messageTitle = title;
            viewModel.messageDesc = desc;
        }
        return viewModel;

    }

    /**
     * Uses the last two arguments, e.g. ["x", "Lions", "Tigers"] gives "Lions", the vs string,
     * "Tigers"; callers check there are at least two.
     */
    private static String getTeamNames(Context context, Object[] args) {
        return args[args.length - 2] + " " + context.getString(R.string.vs) + " " + args[args.length - 1];
    }

    private static String getRewardText(Context context, int amount) {
        // The unary plus makes the int the start of the concatenation; amounts of 1 or less use
        // the singular pt string.
        return +amount + " " + context.getString(amount > 1 ? R.string.pts : R.string.pt);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra must be read before createViewModel, which depends on it.
        flashMessage = (FlashMessageViewModel) getIntent().getSerializableExtra(KEY_FLASH_MESSAGE);

        if (flashMessage == null) {
            throw new RuntimeException("This activity displays data based on the object");
        }

        Timber.d("FlashMessage:: " + flashMessage.toString());

        setContentView(R.layout.activity_flash_message);
        // Binding has to follow setContentView, and must come before any bound view is touched.
        ButterKnife.bind(this);

        flashMessageVM = createViewModel(this, flashMessage);

        headerTitle.setText(flashMessageVM.headerTitle);

        // Unless a branch changed them, these are the FlashMessageVM defaults: the logo image on a
        // white circle outline.
        headerIMG.setImageResource(flashMessageVM.imageResId);
        headerIMG.setBackgroundResource(flashMessageVM.backGroundResId);
        headerIMG.setVisibility(flashMessageVM.showHeaderImg ? View.VISIBLE : View.GONE);

        headerTv.setVisibility(!TextUtils.isEmpty(flashMessageVM.headerText) ? View.VISIBLE : View.GONE);
        messageDescSecondLine.setVisibility(!TextUtils.isEmpty(flashMessageVM.messageDescSecondLine) ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(flashMessageVM.messageDescSecondLine)) {
            messageDescSecondLine.setText(flashMessageVM.messageDescSecondLine);
        }

        // The circle outline marks ranked results; other kinds have the header text background
        // cleared.
        if (flashMessageVM.showHeaderTextCircle) {
            headerTv.setBackgroundResource(R.drawable.outline_orange_circle);
        } else {
            headerTv.setBackground(null);
        }
        if (!TextUtils.isEmpty(flashMessageVM.headerText)) headerTv.setText(flashMessageVM.headerText);

        badgeImage.setVisibility(!TextUtils.isEmpty(flashMessageVM.badgeUrl) ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(flashMessageVM.badgeUrl)) {
            ImageLoader.getInstance().displayImage(flashMessageVM.badgeUrl, badgeImage);
        }

        // When no image is chosen, the layout's own header background stays.
        if (flashMessageVM.headerBgImage != NO_RES) {
            headerBgImage.setImageResource(flashMessageVM.headerBgImage);
        }

        if (flashMessageVM.headerContainerBgColor != NO_RES) {
            headerContainer.setBackgroundColor(ContextCompat.getColor(this, flashMessageVM.headerContainerBgColor));
        }

        // True for revenue types containing the reward-for-position key; for these the header text
        // is applied without the empty check used above.
        if (flashMessageVM.isGameResultMessage()) {
            headerTv.setText(flashMessageVM.headerText);
        }

        // Without a label, the layout's default title stays.
        if (flashMessageVM.appBarLabel != NO_RES) {
            screenTitleTv.setText(flashMessageVM.appBarLabel);
        }
        if (!TextUtils.isEmpty(flashMessageVM.messageTitle)) {
            msgTitle.setText(flashMessageVM.messageTitle);
        }
        // Set without an empty check, so a null description clears the view's text.
        msgDesc.setText(flashMessageVM.messageDesc);

        ptsLabelTv.setVisibility(flashMessageVM.showYourPtsLabel ? View.VISIBLE : View.GONE);

        // Runs only after the views are filled.
        consumeMessage();
    }


    /**
     * Tells the server the message was shown, using its token. Analytics come from two independent
     * checks, one on revenue type and one on type, so at most one event from each is recorded.
     */
    private void consumeMessage() {

        ProfileRequests profileRequests = new ProfileRequests();
        profileRequests.consumeFlashMessages(flashMessage.getToken(),
                new ResponseListener<SuccessAPIResponse>() {
                    @Override
                    public void onResponse(SuccessAPIResponse response) {

                        if (FRIEND_INVITED.equals(flashMessage.getRevenueType())) {
                            Analytics.DEFAULT.trackFriendInvited(flashMessage.getAmount());
                        } else if ("flash_message.beat_opponents".equals(flashMessage.getRevenueType())) {
                            Map<String, String> properties = new HashMap<>();
                            properties.put("coins", flashMessage.getAmount() + "");
                            Analytics.DEFAULT.track("CW_Coins", properties);
                        } else if (TYPE_INITIAL_COINS.equals(flashMessage.getRevenueType())) {
                            Analytics.DEFAULT.track("CE_Onboarding");
                        } else if (TYPE_INITIAL_COINS_VIDEO_STEP_1.equals(flashMessage.getRevenueType())) {
                            Analytics.DEFAULT.track("CE_VideoOnboardingStep1");
                        } else if (TYPE_INITIAL_COINS_VIDEO_STEP_2.equals(flashMessage.getRevenueType())) {
                            Analytics.DEFAULT.track("CE_VideoOnboardingStep2");
                        }

                        if ("coins_earned".equals(flashMessage.getType())) {
                            Analytics.DEFAULT.incrementCoinsEarnedProperty(flashMessage.getAmount());
                        } else if (DIAMOND_CLUB_MESSAGE_TYPE.equals(flashMessage.getType())) {
                            // The profile is invalidated and then fetched again with no listeners.
                            ProfileRequests.invalidateUserProfile(Session.getActiveSession().getUser().getUserId().getUserId());
                            new ProfileRequests().getSingleProfile(Session.getActiveSession().getUser().getUserId().getUserId(), null, null);
                            Analytics.DEFAULT.track("Flash_DiamondClub_Received");
                        }
                        // Runs on success and in the error callback, so the flash message list
                        // request is invalidated whatever the outcome.
                        new ProfileRequests().invalidateFlashMessageListRequest();
                    }
                },
                new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse error) {
                        new ProfileRequests().invalidateFlashMessageListRequest();
                    }
                });
    }

    @OnClick(R.id.main_btn)
    void onCollectCoins() {
        // Consumption was already requested in onCreate, so the main button only closes the
        // screen.
        finish();
    }

    private void defaultRankViewColor() {

    }

    /**
     * Display values for one message, written by createViewModel and read by onCreate; resource
     * fields left at 0 count as NO_RES.
     */
    private static class FlashMessageVM {
        private FlashMessageViewModel model;
        @StringRes
        private int appBarLabel;
        @DrawableRes
        private int imageResId = R.drawable.ufl_logo;
        @DrawableRes
        private int backGroundResId = R.drawable.outline_white_cricle;
        private String messageTitle;
        private String messageDesc;
        private String headerText;
        private String headerTitle;
        private boolean showYourPtsLabel = false;
        public String badgeUrl;
        public boolean showHeaderImg;
        public boolean showHeaderTextCircle;
        @DrawableRes
        public int headerBgImage;
        @ColorRes
        public int headerContainerBgColor;
        @StringRes
        public int btnLabel;
        public String messageDescSecondLine;

        public FlashMessageVM(FlashMessageViewModel model) {
            this.model = model;
        }

        /**
         * Checks the revenue type, not the type, against the reward-for-position key.
         */
        public boolean isGameResultMessage() {
            return model.getRevenueType().contains(TYPE_REWARD_FOR_POS);
        }
    }
}
