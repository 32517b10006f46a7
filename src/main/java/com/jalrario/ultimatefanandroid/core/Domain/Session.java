/*
 * Keeps the signed-in user's session as one static instance, rebuilt from the stored user when a
 * session cookie exists or created when a sign-in request succeeds. Building a Session saves the
 * user, makes it current, sets up UserVoice, subscribes the user's event observer and push
 * channels, and identifies the user to analytics. Profile changes (display name, password,
 * picture, profile refresh) change mLoggedUser only after the server answers, then save it again
 * through setUserAndSave. Sign-out clears the cookie, the stored user, the cached fixtures and the
 * subscriptions before it sends the server request. The static fields are shared by every
 * instance, so a session that is no longer current ignores profile updates.
 */
package com.jalrario.ultimatefanandroid.core.Domain;

import android.content.Context;
import android.support.annotation.Nullable;

import com.pusher.client.channel.SubscriptionEventListener;
import com.jalrario.ultimatefanandroid.BaseApplication;
import com.jalrario.ultimatefanandroid.PreferencesManager;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.ProfileREST;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Providers.FlashMessagesProvider;
import com.jalrario.ultimatefanandroid.core.API.Providers.SideBarItemsRetriever;
import com.jalrario.ultimatefanandroid.core.API.Requests.LoginRequests;
import com.jalrario.ultimatefanandroid.core.API.Requests.ProfileRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.CookieSessionHandler;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.profile.CreateAccountResponse;
import com.jalrario.ultimatefanandroid.core.Domain.utils.UserSerialization;
import com.jalrario.ultimatefanandroid.core.Notifications.APIEventCenter;
import com.jalrario.ultimatefanandroid.core.Notifications.UserEventObserver;
import com.jalrario.ultimatefanandroid.core.Notifications.pushnotifications.PushNotificationSessionChannelManager;
import com.jalrario.ultimatefanandroid.core.ReferredInstallRecorder;
import com.jalrario.ultimatefanandroid.core.RestAPI.Provider.FixturesNewRetriever;
import com.jalrario.ultimatefanandroid.core.analytics.Analytics;
import com.uservoice.uservoicesdk.Config;
import com.uservoice.uservoicesdk.UserVoice;

import timber.log.Timber;

public class Session {

    /**
     * Passed to the UserVoice config as the forum id in setupUserVoice.
     */
    private static final int USERVOICE_FORUM_ID = 0;

	private User mLoggedUser;
	/**
	 * The one current session for the process; setUserAndSave sets it, so every constructor call
	 * sets it, and cleanUpSession clears it.
	 */
	private static Session mCurrentSession;
	/**
	 * Static so that building a new session can unsubscribe the previous user's observer before
	 * replacing it.
	 */
	private static UserEventObserver mUserEventObserver;
    private static FlashMessagesProvider flashMessagesProvider;

    /**
     * Wraps a profile listener. The returned profile is applied to the active session only when
     * its user id equals the signed-in user's id, so loading another user's profile never
     * overwrites local data. The response is then passed on to the given listener if it is not
     * null.
     */
    public static ResponseListener<SuccessAPIResponseWithData<ProfileREST>> updateUserProfileResponseListner(final ResponseListener<SuccessAPIResponseWithData<ProfileREST>> responseListener) {
        return new ResponseListener<SuccessAPIResponseWithData<ProfileREST>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<ProfileREST> response) {
                if (Session.getActiveSession() != null && Session.getActiveSession().getUser().getUserId().getUserId().equals(response.getData().getUserId().getUserId())) {
                    Session.getActiveSession().updateUserProfile(response.getData());
                }
                if (responseListener != null) {
                    responseListener.onResponse(response);
                }
            }
        };
    }

    /**
     * Returns the cached session if there is one. Otherwise, when the session cookie exists and a
     * stored user loads, it rebuilds a session from that user and starts a profile refresh in the
     * background. It returns null when there is no cookie or no stored user. Because the method is
     * synchronized, two threads cannot both build a session.
     */
    public static synchronized Session getActiveSession() {

        if (mCurrentSession != null)
            return mCurrentSession;

        if (isAuth()) {
            User loggedUser = UserSerialization.loadUser();
            if (loggedUser != null) {
                mCurrentSession = new Session(loggedUser);
                // Both listeners may be null because updateUserProfile checks each one before
                // calling it.
                mCurrentSession.updateUserProfile(null, null);
                return mCurrentSession;
            }
            else return null;
        } else
            return null;
    }

    /**
     * Private, so instances come only from getActiveSession and the sign-in handler.
     * setUserAndSave must run first: setupUserVoice reads getUser(), and this instance must be
     * current before anything subscribes.
     */
    private Session(User loggedUser) {
        setUserAndSave(loggedUser);
        setupUserVoice();

        flashMessagesProvider = FlashMessagesProvider.RETRIEVER;
        setupUserEventObserver(loggedUser);
        // The channel name is "user" followed by the user id's toString().
        PushNotificationSessionChannelManager.MANAGER.subscribeToChannel("user" + loggedUser.getUserId().toString());

        Timber.i("fcm user fav team on session start: " + loggedUser.getFavoriteTeamId());
        // A team id of 0 is treated as no favourite team, and no subscription is made.
        if (loggedUser.getFavoriteTeamId() != null && loggedUser.getFavoriteTeamId().getTeamId() != 0) {
            PushNotificationSessionChannelManager.MANAGER.subscribeToFavTeam(loggedUser.getFavoriteTeamId());
        }

        ReferredInstallRecorder.defaultRecorder().userSignedUp();
        Analytics.DEFAULT.identifyUser(loggedUser);
        PushNotificationSessionChannelManager.MANAGER.onUserSignedIn(loggedUser.getUserId().getUserId());
    }

	public User getUser() {
		return mLoggedUser;
	}

	/**
	 * Every change to the user passes through here, which both saves the user and makes this
	 * instance the current session.
	 */
	private void setUserAndSave(User user) {
        this.mLoggedUser = user;
        UserSerialization.saveUser(user);

        mCurrentSession = this;
    }

	/**
	 * Being signed in is judged only by the session cookie, not by the stored user.
	 */
	public static Boolean isAuth() {
        return CookieSessionHandler.isSessionCookie();
	}

    /**
     * Social sign-in first tries to create the account. It then signs in with the same token,
     * either after the sign-up succeeds or when the sign-up error carries code 1003. Any other
     * error goes to errorResponseListener.
     */
    static public void signIn(String mAccessToken, String facebookId, ResponseListener<Session> responseListener, ErrorResponseListener errorResponseListener) {
        final LoginRequests requests = new LoginRequests();
        requests.signUp(mAccessToken, facebookId, new ResponseListener<SuccessAPIResponseWithData<CreateAccountResponse>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<CreateAccountResponse> response) {
                requests.signIn(mAccessToken, facebookId, handleLoginListenerAndForwardTo(responseListener), errorResponseListener);
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse failureResponse) {
                // an account that already exists is signed in directly
                int code = failureResponse.getResponseMessage().optInt("code", 0);
                if (code == 1003) {
                    requests.signIn(mAccessToken, facebookId, handleLoginListenerAndForwardTo(responseListener), errorResponseListener);
                } else {
                    errorResponseListener.onErrorResponse(failureResponse);
                }
            }
        });
    }

    /**
     * Sign-in with an id and token plus an optional two-factor code. Success is handled the same
     * way as social sign-in.
     */
    static public void signIn(String userId, String authToken, @Nullable String twoFactorAuthCode, String rememberDeviceToken,
                              final ResponseListener<Session> responseListener,
                              final ErrorResponseListener errorResponseListener) {
        new LoginRequests().signIn(userId, authToken, twoFactorAuthCode, rememberDeviceToken,
                handleLoginListenerAndForwardTo(responseListener),
                errorResponseListener);
    }

    /**
     * Success listener used by both sign-in paths. It builds a new Session from the returned user,
     * which runs all of the constructor's setup and makes that session current, then hands it to
     * the caller.
     */
    private static ResponseListener<SuccessAPIResponseWithData<User>> handleLoginListenerAndForwardTo(final ResponseListener<Session> responseListener) {
        return new ResponseListener<SuccessAPIResponseWithData<User>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<User> response) {
                User user = response.getData();
                mCurrentSession = new Session(user);
                UserSerialization.saveUser(user);
                responseListener.onResponse(mCurrentSession);
            }
        };
    }

	/**
	 * Local state is cleared before the request is sent, so the session is gone on the device even
	 * if the server call fails. That failure is silently ignored, and Analytics.onSignedOut runs
	 * only on success.
	 */
	public void signOut() {
        Analytics.DEFAULT.clear();
        cleanUpSession();

		new LoginRequests().signOut(
				new ResponseListener<SuccessAPIResponse>() {
					@Override
					public void onResponse(SuccessAPIResponse response) {
                        Analytics.DEFAULT.onSignedOut();
                    }
				}, new ErrorResponseListener() {
					@Override
					public void onErrorResponse(FailedAPIResponse failureResponse) {
					}
				});
	}

    /**
     * Afterwards isAuth() returns false and getActiveSession() returns null until the next
     * sign-in. mUserEventObserver is never null here, because every constructor call sets it.
     */
    public void cleanUpSession() {
        mCurrentSession = null;
        CookieSessionHandler.removeCookie();
        UserSerialization.removeUser();
        FixturesNewRetriever.DEFAULT.clearFixtures();

        mUserEventObserver.unsubscribe();
        PushNotificationSessionChannelManager.MANAGER.unsubscribeFromAllSessionChannels();
    }

	public void setDisplayName(final String displayName, final ResponseListener<SuccessAPIResponse> listener, final ErrorResponseListener errorResponseListener) {
		// The local display name changes only after the server accepts it. On an error the user is
		// left untouched.
		new ProfileRequests().setDisplayName(displayName, new ResponseListener<SuccessAPIResponse>() {
            @Override
            public void onResponse(SuccessAPIResponse response) {
                mLoggedUser.setDisplayName(displayName);
                Session.this.setUserAndSave(mLoggedUser);
                listener.onResponse(response);
            }
        }, errorResponseListener);
	}

	public void changePassword(final String currentPassword,
			final String newPassword, final String newPasswordConfirmation,
			final ResponseListener<SuccessAPIResponse> listener,
			final ErrorResponseListener errorResponseListener) {
		new LoginRequests().changePassword(currentPassword, newPassword,
				newPasswordConfirmation, new ResponseListener<SuccessAPIResponse>() {

                    @Override
                    public void onResponse(SuccessAPIResponse response) {
                        // A successful change clears the temporary-password flag on the stored
                        // user.
                        mLoggedUser.setTempPass(false);
                        Session.this.setUserAndSave(mLoggedUser);
                        listener.onResponse(response);
                    }
                }, errorResponseListener);
	}

    /**
     * Loads the profile of the active session's user, saves its display picture on this instance's
     * user and gives the picture string to the listener.
     */
    public void updateDisplayPicture(final ResponseListener<String> responseListener, final ErrorResponseListener errorResponseListener) {
        new ProfileRequests().getSingleProfile(Session.getActiveSession().getUser().getUserId().getUserId(), new ResponseListener<SuccessAPIResponseWithData<ProfileREST>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<ProfileREST> response) {
                String resizedImage = response.getData().getDisplayPicture();
                mLoggedUser.setDisplayPicture(resizedImage);
                Session.this.setUserAndSave(mLoggedUser);
                responseListener.onResponse(resizedImage);
            }
        }, errorResponseListener);
    }

    /**
     * Unsubscribes the previous observer so that the earlier user's events stop, then subscribes
     * one for this user and binds three events to it.
     */
    private void setupUserEventObserver(User loggedUser) {
        if (mUserEventObserver != null)
            mUserEventObserver.unsubscribe();
        mUserEventObserver = APIEventCenter.getInstance().getUserEventObserver(loggedUser.getUserId());
        mUserEventObserver.subscribe();
        // A parties-changed event reloads the party list in the sidebar retriever.
        mUserEventObserver.bindPartiesChanged(new SubscriptionEventListener() {
            @Override
            public void onEvent(String channelName, String eventName, String data) {
                Timber.i("MM Pusher ch: " + channelName + ", event: " + eventName + ", data: " + data);
                SideBarItemsRetriever.DEFAULT.getCurrentParties();

            }
        });

        // Joining a public game reloads both the public party requests and the parties.
        mUserEventObserver.bindPublicGameJoined(new SubscriptionEventListener() {
            @Override
            public void onEvent(String channelName, String eventName, String data) {
                Timber.i("MM Pusher ch: " + channelName + ", event: " + eventName + ", data: " + data);
                SideBarItemsRetriever.DEFAULT.getCurrentPublicPartyRequests();
                SideBarItemsRetriever.DEFAULT.getCurrentParties();
            }
        });
        // Flash-message events trigger a check through the shared provider set in the constructor.
        mUserEventObserver.bindFlashMessages(new SubscriptionEventListener() {
            @Override
            public void onEvent(String channelName, String eventName, String data) {
                Session.flashMessagesProvider.checkFlashMessages();
            }
        });
    }

	/**
	 * Identifies the user to UserVoice by id string, username and email, so mLoggedUser must
	 * already be set.
	 */
	private void setupUserVoice() {
		User loggedUser = getUser();

        Config config = new Config("feedback.example");
        config.setForumId(USERVOICE_FORUM_ID);
        config.identifyUser(loggedUser.getUserId().toString(),
                loggedUser.getUsername(),
                loggedUser.getEmail());
        UserVoice.init(config, BaseApplication.getContext());
	}

    /**
     * Wraps a sign-in listener so the login, password, display name and user id are stored before
     * the session is passed on.
     */
    public static ResponseListener<Session> saveLoginCredentialsListener(final String login, final String password, final Context viewContext, final ResponseListener<Session> responseListener) {
        return new ResponseListener<Session>() {
            @Override
            public void onResponse(Session response) {
                PreferencesManager.saveLogInCredentials(viewContext, login, password, response.getUser().getDisplayName(), response.getUser().getUserId());
                responseListener.onResponse(response);
            }
        };
    }

    /**
     * Loads this user's profile. On success it applies the profile through
     * updateUserProfile(ProfileREST) and passes the response on. On failure it logs and passes the
     * error on. Either listener may be null.
     */
    public void updateUserProfile(final ResponseListener<SuccessAPIResponseWithData<ProfileREST>> responseListener, final ErrorResponseListener errorResponseListener) {
        new ProfileRequests().getSingleProfile(mLoggedUser.getUserId().getUserId(), new ResponseListener<SuccessAPIResponseWithData<ProfileREST>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<ProfileREST> response) {
                updateUserProfile(response.getData());
                if (responseListener != null) {
                    responseListener.onResponse(response);
                }
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse failureResponse) {
                Timber.i("Failed to update profile");
                if (errorResponseListener != null) {
                    errorResponseListener.onErrorResponse(failureResponse);
                }
            }
        });
    }

    /**
     * Applies profile data only while this instance is the current session. A late response for a
     * session that was signed out or replaced therefore neither overwrites the stored user nor
     * subscribes again.
     */
    public void updateUserProfile(ProfileREST profileREST) {
        if (mCurrentSession != this) {
            return;
        }
        mLoggedUser.updateProfileData(profileREST);

        setUserAndSave(mLoggedUser);

        // Checked again because the new profile data may have changed the favourite team.
        if (mLoggedUser.getFavoriteTeamId() != null && mLoggedUser.getFavoriteTeamId().getTeamId() != 0) {
            PushNotificationSessionChannelManager.MANAGER.subscribeToFavTeam(mLoggedUser.getFavoriteTeamId());
        }
    }
}
