/*
 * Prepares the title and text that a friend invite shares, and tells a view when they are ready or
 * have failed. init combines the current localisation with a referral link fetched asynchronously
 * through FriendReferralPresenter, stores the result in shareText and then calls the view's
 * onLinkReady, or onLinkError on failure. setView must come before init, since the subscriber
 * calls the view. getShareText returns whatever content has been stored so far, which is null
 * until one of the sources sets it. Subclasses reuse the party link source, the view and shareText
 * to build other invites, and a static helper records an analytics event for an invite.
 */
package com.jalrario.ultimatefanandroid.home.invites;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.crashlytics.android.Crashlytics;
import com.jalrario.ultimatefanandroid.DynamicLocalisationHelper;
import com.jalrario.ultimatefanandroid.PreferencesManager;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.Domain.localisation.Localisation;
import com.jalrario.ultimatefanandroid.core.analytics.Analytics;
import com.jalrario.ultimatefanandroid.home.presenters.FriendReferralPresenter;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func2;

public class InviteFriendPresenter {
    /**
     * Source of both the referral link and party invite links.
     */
    private final FriendReferralPresenter friendReferralPresenter;
    /**
     * Receives the ready and error callbacks; protected so subclasses can notify it from their own
     * subscriptions.
     */
    protected InviteFriendView view;
    /**
     * Last built share content; null until set, read by getShareText and written by subscribers
     * here and in subclasses.
     */
    protected InviteFriendContent shareText;

    public InviteFriendPresenter(FriendReferralPresenter friendReferralPresenter) {
        this.friendReferralPresenter = friendReferralPresenter;
    }

    public void setView(InviteFriendView view) {
        this.view = view;
    }

    public void init(Context context) {
        initRefferralLink(context);
    }

    /**
     * combineLatest emits only after both the localisation and the link have emitted. The text is
     * the refer text, a space, then the link, so "Join me" and link "L" give "Join me L".
     * onCompleted then notifies the view. If either source fails, onError passes the view the
     * error's message.
     */
    public void initRefferralLink(final Context context) {
        Observable
                .combineLatest(getLocalisation(), getShareLink(context), new Func2<Localisation, String, InviteFriendContent>() {
                    @Override
                    public InviteFriendContent call(Localisation localisation, String link) {
                        return new InviteFriendContent(
                                removeUnwantedChars(localisation.getReferShareText()) + " " + link,
                                removeUnwantedChars(localisation.getReferShareSubject()));
                    }
                }).subscribe(new Subscriber<InviteFriendContent>() {
            @Override
            public void onCompleted() {
                view.onLinkReady();
            }

            @Override
            public void onError(Throwable throwable) {
                view.onLinkError(throwable.getMessage());
            }

            @Override
            public void onNext(InviteFriendContent text) {
                shareText = text;
            }
        });
    }

    /**
     * Strips every backslash, so Don\'t becomes Don't; a null argument throws
     * NullPointerException.
     */
    protected String removeUnwantedChars(String d) {
        return d.replace("\\", "");
    }

    /**
     * On each subscription it emits the current-locale localisation at once if one is available,
     * otherwise it waits for the helper's fetch callback. A failed fetch reaches subscribers as
     * onError carrying the FailedAPIResponse, which therefore has to be a Throwable.
     */
    protected Observable<Localisation> getLocalisation() {
        return Observable.create(new Observable.OnSubscribe<Localisation>() {
            @Override
            public void call(final Subscriber<? super Localisation> subscriber) {
                if (DynamicLocalisationHelper.DEFAULT.isLocalisationsAvailable()) {
                    Localisation localisation = DynamicLocalisationHelper.DEFAULT.getLocalisations()
                            .getLocalisation(DynamicLocalisationHelper.DEFAULT.getCurrentLocale());
                    // Stores preliminary share content before emitting, so getShareText is already
                    // non-null before the link arrives.
                    shareText = new InviteFriendContent(removeUnwantedChars(localisation.getReferShareSubject())
                            , removeUnwantedChars(localisation.getReferShareSubject()));
                    subscriber.onNext(localisation);
                    subscriber.onCompleted();
                } else {
                    DynamicLocalisationHelper.DEFAULT.notifyOnTranslationFetched(
                            new DynamicLocalisationHelper.OnDynamicTranslationsFetched() {
                                @Override
                                public void onTranslationFetched(Localisation localisation) {
                                    shareText = new InviteFriendContent(removeUnwantedChars(localisation.getReferShareSubject())
                                            , removeUnwantedChars(localisation.getReferShareSubject()));
                                    subscriber.onNext(localisation);
                                    subscriber.onCompleted();
                                }

                                @Override
                                public void onTranslationFetchFailed(FailedAPIResponse error) {
                                    subscriber.onError(error);
                                }
                            });
                }
            }
        });
    }

    /**
     * Wraps the party invite link request in an observable that emits one link and completes, or
     * fails with the callback's error message.
     */
    protected Observable<String> getPartyShareLink(final Context context, final String partyId,
                                                   final long optaId, final String adminDisplayName) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                friendReferralPresenter.getPartyInviteLink(context, partyId, optaId, adminDisplayName,
                        new FriendReferralPresenter.OnBranchLinkRetrieveListener() {
                            @Override
                            public void onSuccess(String link) {
                                // A null or literal "null" link is logged to Crashlytics but still
                                // emitted, so callers receive it as it is.
                                if (link == null || link.equals("null")) {
                                    Crashlytics.logException(new RuntimeException("Branch.io link is null: " + (link == null)));
                                }
                                subscriber.onNext(link);
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onError(String error) {
                                Crashlytics.logException(new RuntimeException("Branch.io link is error: " + error));
                                subscriber.onError(new Throwable(error));
                                subscriber.onCompleted();
                            }
                        });
            }
        });
    }

    /**
     * Same pattern as getPartyShareLink but for the general referral link; it is private, so
     * subclasses can use only the party variant.
     */
    private Observable<String> getShareLink(final Context context) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                friendReferralPresenter.gerReferralLink(context, new FriendReferralPresenter.OnBranchLinkRetrieveListener() {
                    @Override
                    public void onSuccess(String link) {
                        if (link == null || link.equals("null")) {
                            Crashlytics.logException(new RuntimeException("Branch.io link is null: " + (link == null)));
                        }
                        subscriber.onNext(link);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(String error) {
                        Crashlytics.logException(new RuntimeException("Branch.io link is error: " + error));
                        subscriber.onError(new Throwable(error));
                        subscriber.onCompleted();
                    }
                });

            }
        });
    }

    public InviteFriendContent getShareText() {
        return shareText;
    }

    /**
     * Checks and then sets the "invite_friend" first-time flag before sending the event, so the
     * event goes out only when PreferencesManager reports that key as first-time.
     */
    public static void trackInviteFriend(Context context) {
        if (PreferencesManager.isFirstTimeOf(context, "invite_friend")) {
            PreferencesManager.setIsFirstTimeOf(context, "invite_friend");

            Analytics.sendAdjustEvent("YOUR_ADJUST_EVENT_TOKEN");
        }
    }

    /**
     * Callbacks a presenter makes once content building ends: onLinkReady on completion,
     * onLinkError with the error message.
     */
    public interface InviteFriendView {
        void onLinkReady();

        void onLinkError(String message);
    }

    /**
     * Share payload of title and text that can travel in an Intent or Bundle through Parcelable.
     */
    public static class InviteFriendContent implements Parcelable {

        private String title;
        private String text;

        /**
         * Takes text first and title second, so callers must pass the body before the subject.
         */
        public InviteFriendContent(String text, String title) {
            this.title = title;
            this.text = text;
        }

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Title is written before text, and the Parcel constructor reads them in the same
            // order; the two must stay in sync.
            dest.writeString(this.title);
            dest.writeString(this.text);
        }

        protected InviteFriendContent(Parcel in) {
            this.title = in.readString();
            this.text = in.readString();
        }

        /**
         * Creator that Parcelable requires for rebuilding instances and arrays from a Parcel.
         */
        public static final Parcelable.Creator<InviteFriendContent> CREATOR = new Parcelable.Creator<InviteFriendContent>() {
            @Override
            public InviteFriendContent createFromParcel(Parcel source) {
                return new InviteFriendContent(source);
            }

            @Override
            public InviteFriendContent[] newArray(int size) {
                return new InviteFriendContent[size];
            }
        };
    }
}
