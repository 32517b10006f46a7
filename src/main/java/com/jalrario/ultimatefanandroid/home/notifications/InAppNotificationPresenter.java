/*
 * Turns incoming push messages into in-app banners and shows them one at a time.
 * onPushNotificationReceived builds a view model from the message's data map and attaches an open
 * action only for recognised categories whose target can be resolved; any other message is
 * dropped. Built models wait in a FIFO queue. processNotificationQueue hands the head to the view
 * only while no banner is current, and the view's handled callback clears the current banner and
 * pulls the next one. setView must run before any notification arrives, and a tap on the banner's
 * action posts the stored event on the default EventBus.
 */
package com.jalrario.ultimatefanandroid.home.notifications;

import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

import com.google.firebase.messaging.RemoteMessage;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.Domain.party.MultiplePartiesStorage;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyConcise;
import com.jalrario.ultimatefanandroid.core.RestAPI.Provider.FixturesNewRetriever;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FixtureVM;
import com.jalrario.ultimatefanandroid.events.InAppPushNotificationEvent;
import com.jalrario.ultimatefanandroid.events.OpenPartyScreenEvent;
import com.jalrario.ultimatefanandroid.events.OpenScheduleGameEvent;
import com.jalrario.ultimatefanandroid.events.OpenUserProfileEvent;
import com.jalrario.ultimatefanandroid.ui.FragmentChange;
import com.jalrario.ultimatefanandroid.ui.presenters.MultiplePartiesPresenter;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class InAppNotificationPresenter {

    /**
     * Null until setView; processNotificationQueue calls it directly, so setView is a precondition
     * for showing anything.
     */
    private InAppNotificationView view;
    /**
     * The banner the view is showing now. Null means the view is free and the next queued model
     * may be shown; onNotificationActionClicked also reads it to find the event to post.
     */
    private NotificationViewModel currentNotification;
    private Queue<NotificationViewModel> notificationQueue = new ConcurrentLinkedQueue<>();
    /**
     * Registered with the view in setView. Clearing currentNotification before draining is what
     * lets processNotificationQueue show the next item; if the view never calls back, the queue
     * stalls behind the current banner. The notification argument is ignored.
     */
    private InAppNotificationVisibilityListener listener = new InAppNotificationVisibilityListener() {
        @Override
        public void onInAppNotificationHandled(NotificationViewModel notification) {
            currentNotification = null;
            processNotificationQueue();
        }
    };

    public static final long SHOW_NOTIFICATION_FOR_MILLIS = 3500;

    /**
     * The view must report each shown banner back through the listener it receives, or later
     * banners stay queued.
     */
    public interface InAppNotificationView{
        void showInAppNotification(NotificationViewModel notification);
        void setInAppNotificationVisibilityListener(InAppNotificationVisibilityListener listener);
    }

    public interface InAppNotificationVisibilityListener {
        void onInAppNotificationHandled(NotificationViewModel notification);
    }

    public void setView(InAppNotificationView view) {
        this.view = view;
        view.setInAppNotificationVisibilityListener(listener);
    }

    /**
     * A null model means the message has no usable action, so nothing is queued or shown.
     */
    public void onPushNotificationReceived(InAppPushNotificationEvent event, Fragment currentFragment) {
        NotificationViewModel notification = createNotificationModel(event.getRemoteMessage(), currentFragment);
        if (notification != null) {
            notificationQueue.add(notification);
            processNotificationQueue();
        }
    }

    /**
     * Returns a model only when the category is recognised and its target resolves; every returned
     * model carries R.string.generic_open and an event. Example: category "your_turn_to_pick" with
     * party_id "42" while this party's game screen is showing returns null, so no banner appears.
     */
    private NotificationViewModel createNotificationModel(RemoteMessage remoteMessage, Fragment currentFragment) {
        Map<String, String> data = remoteMessage.getData();
        NotificationViewModel vm = new NotificationViewModel(remoteMessage.getNotification().getBody());

        // A null data map or a missing category skips every branch and returns null.
        if (data != null && data.containsKey("category")) {
            if (data.get("category").equals("your_turn_to_pick") && data.containsKey("party_id")) {
                // Not offering to open the screen the user is already on.
                if (!isCurrentlyOnDesiredScreen(currentFragment, data.get("party_id"))) {
                    // The party must already be in local storage; an unknown id gives no banner.
                    PartyConcise partyConcise = MultiplePartiesStorage.DEFAULT.getPartyConcise(data.get("party_id"));
                    if (partyConcise != null) {
                        vm.setActionLabelResId(R.string.generic_open);
                        vm.setActionEvent(new OpenPartyScreenEvent(partyConcise, false));
                        return vm;
                    }
                }
            } else if ("gameplay_started".equals(data.get("category")) && data.containsKey("party_id")) {
                if (!isCurrentlyOnDesiredScreen(currentFragment, data.get("party_id"))) {
                    PartyConcise partyConcise = MultiplePartiesStorage.DEFAULT.getPartyConcise(data.get("party_id"));
                    if (partyConcise != null) {
                        vm.setActionLabelResId(R.string.generic_open);
                        vm.setActionEvent(new OpenPartyScreenEvent(partyConcise, false));
                        return vm;
                    }
                }
            } else if ("GROUP_GAME_INVITATION".equals(data.get("category"))) {
                if (data.containsKey("party_id")) {
                    if (!isCurrentlyOnDesiredScreen(currentFragment, data.get("party_id"))) {
                        PartyConcise partyConcise = MultiplePartiesStorage.DEFAULT.getPartyConcise(data.get("party_id"));
                        if (partyConcise != null) {
                            vm.setActionLabelResId(R.string.generic_open);
                            vm.setActionEvent(new OpenPartyScreenEvent(partyConcise, false));
                            return vm;
                        }
                    }
                } else if(data.containsKey("match_id")) {
                    // A non-numeric match_id makes Long.parseLong throw NumberFormatException out
                    // of this method. A refresh is requested, then the banner is built only if the
                    // fixture can be read from the memory cache at this point.
                    FixturesNewRetriever.DEFAULT.updateFixture(Long.parseLong(data.get("match_id")));
                    FixtureVM fixture = FixturesNewRetriever.DEFAULT.getFixtureFromMemoryCache(Long.parseLong(data.get("match_id")));
                    if(fixture != null){
                        vm.setActionLabelResId(R.string.generic_open);
                        vm.setActionEvent(new OpenScheduleGameEvent(fixture.getOptaMatchId(), fixture.getMatch().getStatus()));
                        return vm;
                    }
                }
            }  else if ("achievements".equals(data.get("category"))) {
                vm.setActionLabelResId(R.string.generic_open);
                vm.setActionEvent(new OpenUserProfileEvent(Session.getActiveSession().getUser()));
                return vm;
            }
        }
        // Reached for unknown categories and whenever a branch above found the target already on
        // screen or not loaded.
        return null;
    }

    /**
     * True when the current fragment's tag is one of this party's game fragment tags, so nothing
     * offers to open the screen already shown. A screen shown off the back stack (the lobby, the
     * draft) carries its tag behind FragmentChange.DISCARD_PREFIX.
     */
    private boolean isCurrentlyOnDesiredScreen(Fragment currentFragment, String partyId) {
        // Example: a tag of DISCARD_PREFIX followed by one of the returned tags is stripped to
        // that tag and matches. A null tag is compared as null and matches only if the array holds
        // a null.
        String[] partyIdFragmentTags = MultiplePartiesPresenter.getPossibleGameFragmentTags(partyId);
        String tag = currentFragment.getTag();
        if (tag != null && tag.startsWith(FragmentChange.DISCARD_PREFIX)) {
            tag = tag.substring(FragmentChange.DISCARD_PREFIX.length());
        }
        return Arrays.asList(partyIdFragmentTags).contains(tag);
    }

    /**
     * Only one banner at a time: called after each enqueue and after each handled callback, and it
     * does nothing while a banner is current.
     */
    private void processNotificationQueue() {
        if (notificationQueue.peek() != null && currentNotification == null) {
            currentNotification = notificationQueue.poll();
            view.showInAppNotification(currentNotification);
        }
    }

    /**
     * Does nothing when no banner is showing or the banner has no event.
     */
    public void onNotificationActionClicked() {
        if (currentNotification != null && currentNotification.getActionEvent() != null) {
            EventBus.getDefault().post(currentNotification.getActionEvent());
        }
    }

    /**
     * Holds the banner text plus an optional action; the label can be a raw string or a string
     * resource.
     */
    public static class NotificationViewModel {

        private final String message;
        private String actionLabel;
        private Object actionEvent;
        /**
         * -1 means no label resource was set.
         */
        @StringRes
        private int actionLabelResId = -1;

        public NotificationViewModel(String message) {
            this.message = message;
        }

        public void setActionLabel(String actionLabel) {
            this.actionLabel = actionLabel;
        }

        public String getMessage() {
            return message;
        }

        public String getActionLabel() {
            return actionLabel;
        }

        public void setActionLabelResId(@StringRes int actionLabelResId) {
            this.actionLabelResId = actionLabelResId;
        }

        public void setActionEvent(Object event) {
            this.actionEvent = event;
        }

        public Object getActionEvent() {
            return actionEvent;
        }

        public int getActionLabelResId() {
            return actionLabelResId;
        }
    }
}
