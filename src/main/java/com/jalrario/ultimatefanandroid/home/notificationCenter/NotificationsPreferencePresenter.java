/*
 * Keeps the user's push notification preferences in step across the server, local storage and
 * Firebase Messaging topics. The static getUserNotificationsPrefs loads the server's values once,
 * subscribes or unsubscribes each known topic and stores every value locally. On the settings
 * screen each toggle goes through notificationPrefChanged: the video ad preference is stored at
 * once, while the others collect in changedNotifications until onSavePrefsClicked posts them as
 * one JSON object. On success the server's returned values are applied the same way and the
 * pending changes are cleared; on failure they stay pending for another save.
 */
package com.jalrario.ultimatefanandroid.home.notificationCenter;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.jalrario.ultimatefanandroid.PreferencesManager;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Model.DataResponsePage;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.NotificationPref;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.NotificationPrefRequest;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.NotificationsRequests;
import com.jalrario.ultimatefanandroid.ui.CustomAlertView;

import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class NotificationsPreferencePresenter {

    //key
    public static final String NOTIFICATION_VIDEO_AD = "push__video_ad";
    public static final String USER_NOTIFICATIONS_PREFS_KEY = "user_notifications_prefs";
    //preferences
    private static final String TOPIC_FAV_TEAM = "push__favourite_team";
    private static final String TOPIC_KICK_OFF = "push__kick_off";
    private static final String TOPIC_LINE_UPS = "push__lineups";
    private static final String TOPIC_NEW_MSG = "push__new_chat_msg";
    private static final String TOPIC_PENALTY = "push__penalty";
    private static final String TOPIC_RED_CARD = "push__red_card";
    private static final String TOPIC_GOAL = "push__goal";

    private NotificationsPreferenceView view;
    //pending (unsaved) changes, keyed by preference id
    private HashMap<String, NotificationPrefRequest> changedNotifications;

    public NotificationsPreferencePresenter(NotificationsPreferenceView view) {
        this.view = view;
    }

    //subscribe/listen to firebase topics
    private static void subscribeToFirebaseTopic(String topic, boolean shouldSubscribe){
        // Only these seven identifiers are Firebase topics; any other id, such as
        // NOTIFICATION_VIDEO_AD, is still stored by the callers but never subscribed.
        if (topic.equals(TOPIC_FAV_TEAM) || topic.equals(TOPIC_KICK_OFF) ||
                topic.equals(TOPIC_LINE_UPS) || topic.equals(TOPIC_NEW_MSG) ||
                topic.equals(TOPIC_PENALTY) || topic.equals(TOPIC_RED_CARD) ||
                topic.equals(TOPIC_GOAL)){
            if (shouldSubscribe){
                //subscribe to topic
                FirebaseMessaging.getInstance().subscribeToTopic(topic);
            } else {
                //un-subscribe from topic
                FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
            }
        }
    }

    /**
     * Does nothing once the loaded flag is set, and that flag is set only after a successful
     * response has been saved, so a failed request leaves it unset and the next call tries again.
     */
    public static void getUserNotificationsPrefs(final Context context){
        //only fetch if not fetched at the time.. prevent unnecessary call
        if (!PreferencesManager.isUserNotificationsPrefsLoaded(context)) {
            new NotificationsRequests().getUserNotificationsPrefs(new ResponseListener<SuccessAPIResponseWithData<DataResponsePage<NotificationPref>>>() {
                        @Override
                        public void onResponse(SuccessAPIResponseWithData<DataResponsePage<NotificationPref>> response) {
                            Timber.d("<notificationcenter> success... " + response.getData().getCount());
                            //save and listen to prefs
                            saveUserNotificationsPrefs(context, response.getData().getResults());
                        }
                    }, new ErrorResponseListener() {
                        @Override
                        public void onErrorResponse(FailedAPIResponse error) {
                            Timber.e("<notificationcenter> failed... " + error.getMessage() + ", code: " + error.getStatusCode());
                        }
                    });
        }
    }

    //save and listen to prefs
    private static void saveUserNotificationsPrefs(Context context, List<NotificationPref> prefs){
        // Each pref both switches its topic subscription and is stored under its identifier, so
        // local state matches the server's list.
        for (NotificationPref pref : prefs){
            //subscribe to listen...
            subscribeToFirebaseTopic(pref.getIdentifier(), pref.getValue());
            //save...
            PreferencesManager.setNotificationPref(context, pref.getIdentifier(), pref.getValue());
        }

        //locally save that user's notification prefs has ever been loaded...
        PreferencesManager.userNotificationsPrefsLoaded(context);
    }

    //handle toggle changes from notificationCenterFragment
    public void notificationPrefChanged(String id, boolean isChecked) {
        //update app status without network call...
        Timber.d("<notificationcenter> notificationPrefChanged ID:: "+id+", isChecked:: "+isChecked);
        // The video ad preference takes effect locally at once and never joins the pending changes
        // sent on save.
        if (id.equals(NOTIFICATION_VIDEO_AD)){
            PreferencesManager.setNotificationPref(view.getViewContext(), id, isChecked);
        } else {
            buildChangedNotificationsPrefs(id, isChecked);
        }
    }

    /**
     * A second call for an id that is already pending removes it instead of updating it, treating
     * it as undoing the first toggle. Example: push__goal on gives {push__goal: true} and shows
     * save; push__goal off then empties the map and hides save; push__kick_off on while push__goal
     * is pending just adds it, since save was shown when the map got its first entry.
     */
    private void buildChangedNotificationsPrefs(String id, boolean isChecked) {
        // Created on the first toggle, so the map is null until then.
        if (changedNotifications == null){
            //init in case not inited before
            changedNotifications = new HashMap<>();
        }

        if (changedNotifications.isEmpty()){
            changedNotifications.put(id, new NotificationPrefRequest(isChecked, id));
            view.showSaveBTN();
        } else {
            if (changedNotifications.containsKey(id)){
                //already added.. remove
                changedNotifications.remove(id);
                //check again of empty
                checkIfShouldHideSaveBtn();
            } else {
                //not in map... just add
                changedNotifications.put(id, new NotificationPrefRequest(isChecked, id));
            }
        }
    }

    private void checkIfShouldHideSaveBtn() {
        if (changedNotifications.isEmpty()){
            view.hideSaveBTN();
        }
    }



    /**
     * Shows progress before sending, and both outcomes hide it again.
     */
    private void callUserNotificationPrefAPI(JsonObject jsonObject) {
        view.showProgress();
        new NotificationsRequests().changeUserNotificationsPrefs(jsonObject,
                new ResponseListener<SuccessAPIResponseWithData<List<NotificationPref>>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<List<NotificationPref>> response) {
                        Timber.d("<notificationcenter> success... " + response.getData().toString());
                        //apply the prefs returned by the server
                        handleSavedPrefs(response.getData());
                        view.hideProgress();
                        view.hideSaveBTN();
                    }
                }, new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse error) {
                        Timber.e("<notificationcenter> failed... " + error.getMessage() + ", code: " + error.getStatusCode());
                        // On failure the pending map and the save button are left as they are, so
                        // the user can press save again with the same changes.
                        view.hideProgress();
                        CustomAlertView.makeToast(view.getViewContext(), R.string.err_notification_pref_not_saved);
                    }
                });
    }

    /**
     * Applies the values the server returned rather than the ones requested, then clears the
     * pending map so the next toggle starts from empty and shows save again.
     */
    private void handleSavedPrefs(List<NotificationPref> data) {
        for (NotificationPref pref : data){
            //subscribe to listen...
            subscribeToFirebaseTopic(pref.getIdentifier(), pref.getValue());
            //save...
            PreferencesManager.setNotificationPref(view.getViewContext(), pref.getIdentifier(), pref.getValue());
        }

        changedNotifications.clear();
    }

    //on save button clicked
    public void onSavePrefsClicked() {
        //build json...
        JsonObject jsonObject = new JsonObject();

        // Builds a flat object of id to boolean, for example
        // {"push__goal":true,"push__red_card":false}; a failure on one entry is logged and the
        // remaining entries are still added.
        for (NotificationPrefRequest pref : changedNotifications.values()){
            try {
                jsonObject.addProperty(pref.getId(), pref.getStatus());
            } catch (JsonParseException jpe){
                jpe.printStackTrace();
                Timber.e("<notificationcenter> failed to create request body");
            }
        }

        //call...
        callUserNotificationPrefAPI(jsonObject);
    }

    /**
     * Implemented by the fragment, which passes itself to the pager adapter so that category pages
     * can report toggles.
     */
    public interface NotificationPrefListener{
        void notificationPrefChanged(String id, boolean isChecked);
    }
}
