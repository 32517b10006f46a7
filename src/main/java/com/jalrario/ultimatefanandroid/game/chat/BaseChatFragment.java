/*
 * An abstract chat screen that shows messages in a bottom-anchored list, loads older ones while
 * scrolling, and sends typed text through subclass hooks. Fragment arguments set two flags in
 * onCreate. onCreateView binds the views and ties the input bar's vertical position to the app
 * bar's collapse offset, and onStart and onStop register and unregister that offset listener.
 * Subclasses call initialize once the view exists: it builds the message provider, then runs their
 * load and binding hooks. Each list update goes through setMessages on the UI thread, and each UI
 * touch is skipped once the fragment is no longer added.
 */
package com.jalrario.ultimatefanandroid.game.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import bolts.Task;

import com.jalrario.ultimatefanandroid.BaseFragment;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.PxConvertion;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Providers.ChatMsgsListBuilder;
import com.jalrario.ultimatefanandroid.core.API.Providers.ChatMsgsProvider;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.Domain.chat.ChatMessageLike;
import com.jalrario.ultimatefanandroid.ui.CustomAlertView;
import com.jalrario.ultimatefanandroid.ui.listeners.ReversedEndlessRecyclerViewScrollListener;

import java.lang.ref.WeakReference;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

import timber.log.Timber;

public abstract class BaseChatFragment extends BaseFragment {

    /**
     * Argument key for a boolean that is read in onCreate and passed to the adapter. A missing key
     * reads as false.
     */
    public static final String PUBLIC_PARTY_CHAT = "thisIsPublicPartyChat";
    /**
     * Argument key for a boolean that, when true, keeps the input container hidden both at view
     * creation and in initialize.
     */
    public static final String CHAT_WITHOUT_MSG_KEY = "thisPartyShouldntShowMessageBox";
    protected View mChatBtnSend;
    /**
     * Created in onCreate and handed to getGroupChatMessageProvider, so it exists before
     * initialize needs it.
     */
    protected ChatMsgsListBuilder chatMsgsListBuilder;
    private ChatMsgsProvider groupChatMsgsProvider;
    private View chatContainer;
    private EditText mChatInputEt;
    private ProgressBar progress;
    private RecyclerView chatMessagesRv;
    private ChatAdapter mChatAdapter;
    private boolean publicPartyChat;
    private boolean noMessageBox;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatMsgsListBuilder = new ChatMsgsListBuilder();
        final Bundle arguments = getArguments();
        if (arguments != null) {
            publicPartyChat = arguments.getBoolean(PUBLIC_PARTY_CHAT);
            noMessageBox = arguments.getBoolean(CHAT_WITHOUT_MSG_KEY);
        }
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final ViewGroup fragmentView = (ViewGroup) inflater.inflate(R.layout.fragment_chat_fragment, container, false);
        assignViews(fragmentView);
        // The app bar is found from the container's root view, not from this fragment's own
        // layout. It is held weakly, so onStart and onStop check it for null.
        appBarLayoutRef = new WeakReference<>((AppBarLayout) container.getRootView().findViewById(R.id.activity_home_appbar));
        setUpBottomViewPositionController();
        if (noMessageBox) {
            chatContainer.setVisibility(View.GONE);
        }
        return fragmentView;
    }

    /**
     * Set in onCreateView and read in onStart and onStop.
     */
    private WeakReference<AppBarLayout> appBarLayoutRef;
    private AppBarLayout.OnOffsetChangedListener appBarOffsetListener;

    public void setUpBottomViewPositionController() {
        final int matchHeaderExpandedH = getResources().getDimensionPixelSize(R.dimen.match_header_expanded_h);
        // 56dp in pixels. It is used only as a fallback when the theme does not resolve
        // actionBarSize.
        final int statuBarH = (int) PxConvertion.convertDpToPixel(56.0f, getContext());


        /*Calculate the AppBar ActionBarSize*/
        final TypedValue tv = new TypedValue();
        int actionBarHeight = statuBarH;
        if (getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }

        // This is usually negative when the expanded header is taller than the action bar. For
        // example, an action bar of 168px and a header of 600px give -432.
        final int appBarScrollableRange = actionBarHeight - matchHeaderExpandedH;
        // Subscribing runs call synchronously. The initial translation is applied and
        // appBarOffsetListener is assigned before this method returns, which onStart relies on.
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                subscriber.onNext(appBarScrollableRange);
                appBarOffsetListener = new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(final AppBarLayout appBarLayout, final int i) {
                        // AppBarLayout offsets run from 0 when expanded to negative values as it
                        // collapses. With a range of -432 and an offset of -100, the bar moves to
                        // -332 and follows the header upward.
                        subscriber.onNext(appBarScrollableRange - i);
                    }
                };
            }
        }).subscribe(new Observer<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(final Throwable e) {

            }

            @Override
            public void onNext(final Integer i) {
                chatContainer.setTranslationY(i);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is added and removed in this matching start/stop pair, so offset updates
        // only reach the view while the fragment is started.
        if (appBarLayoutRef.get() != null) {
            appBarLayoutRef.get().addOnOffsetChangedListener(appBarOffsetListener);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (appBarLayoutRef.get() != null) {
            appBarLayoutRef.get().removeOnOffsetChangedListener(appBarOffsetListener);
        }
    }

    /**
     * The provider must be created before the subclass hooks run. obtainGroupChatMsgs and
     * makeRequestForNewMessages dereference it. This also shows the input container, unless
     * noMessageBox hid it in onCreateView.
     */
    protected void initialize() {
        groupChatMsgsProvider = getGroupChatMessageProvider(chatMsgsListBuilder);
        attemptToObtainMessages();
        bindToEvents();
        chatContainer.setVisibility(noMessageBox ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter gets the signed-in user's id from the active session, so a session must
        // exist when the view is created.
        mChatAdapter = new ChatAdapter(getActivity().getBaseContext(), Session.getActiveSession().getUser().getUserId(), publicPartyChat);

        // reverseLayout is true, so adapter position 0 sits at the bottom of the screen.
        chatMessagesRv.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, true));

        chatMessagesRv.setAdapter(mChatAdapter);
        // With the reversed layout, reaching the end of the data means scrolling upward. Each
        // trigger delegates to the subclass's loadMoreMessages.
        chatMessagesRv.addOnScrollListener(new ReversedEndlessRecyclerViewScrollListener((LinearLayoutManager) chatMessagesRv.getLayoutManager()) {
            @Override
            public void onLoadMore(final int page, final int totalItemsCount) {
                loadMoreMessages();
            }

            @Override
            public int getFooterViewType(final int defaultNoFooterViewType) {
                // Returns -1 whatever default is offered.
                return -1;
            }
        });
        mChatBtnSend.setOnClickListener(provideOnSendBtnClickListner());
    }

    public void onLoadedMore(final List<? extends ChatMessageLike> messages) {
        if (isAdded()) {
            // runOnUiThread runs at once when already on the UI thread. The nested post inside
            // setMessages therefore runs inline here.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setMessages(messages);
                }
            });
        }
    }

    public void setMessages(final List<? extends ChatMessageLike> messages) {
        // The isAdded check comes first because getActivity has no activity to return once the
        // fragment is detached.
        if (isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The whole list goes to the adapter and is followed by a full refresh, not an
                    // item-range update.
                    mChatAdapter.setMessages(messages);
                    mChatAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    private View.OnClickListener provideOnSendBtnClickListner() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final String message = getMessageInput();
                // Input is trimmed first, so whitespace-only text counts as empty and nothing is
                // sent.
                if (!TextUtils.isEmpty(message)) {
                    // The field is cleared as soon as the send is issued, before any response
                    // arrives.
                    mChatInputEt.setText("");
                    sendMessage(message, new ResponseListener<SuccessAPIResponse>() {
                        @Override
                        public void onResponse(final SuccessAPIResponse response) {
                            // A missing success flag counts as failure. A failure without a server
                            // message falls back to the generic unknown-error string.
                            if (response.getSuccess().orSome(false)) {
                                // On success the chat is refreshed through the provider, not by
                                // inserting the sent text locally.
                                onSuccessSendMessage();
                            } else if (isAdded()) {
                                final String message = response.getMessage().orSome(getActivity().getResources().getString(R.string.error_unknown_error));
                                CustomAlertView.makeToast(getActivity(), message);

                            }
                        }
                    }, new ErrorResponseListener() {
                        @Override
                        public void onErrorResponse(final FailedAPIResponse error) {
                            if (isAdded()) {
                                CustomAlertView.makeToast(getActivity(), error.getMessage());
                            }
                        }
                    });
                }
            }
        };
    }

    private void onSuccessSendMessage() {
        makeRequestForNewMessages();
    }

    protected Task<List<? extends ChatMessageLike>> obtainGroupChatMsgs() {
        // Adapts the provider's callback pair into a Bolts Task. Exactly one of setResult or
        // setError completes it, depending on which listener fires.
        final Task.TaskCompletionSource taskMain = Task.create();
        groupChatMsgsProvider.loadMoreMsgs(new ResponseListener<List<? extends ChatMessageLike>>() {
            @Override
            public void onResponse(final List<? extends ChatMessageLike> response) {
                taskMain.setResult(response);
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(final FailedAPIResponse failedAPIResponse) {
                Timber.e("Error:", failedAPIResponse);
                taskMain.setError(failedAPIResponse);
            }
        });
        return taskMain.getTask();
    }


    /**
     * Declared final, so subclasses cannot change the refresh path. They can still override
     * scrollChatToBottom, which runs right after the new list is handed to setMessages.
     */
    protected final void makeRequestForNewMessages() {
        groupChatMsgsProvider.updateChatMsgs(new ResponseListener<List<? extends ChatMessageLike>>() {
            @Override
            public void onResponse(final List<? extends ChatMessageLike> response) {
                setMessages(response);
                scrollChatToBottom();
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(final FailedAPIResponse failedAPIResponse) {
                if (isAdded()) {
                    CustomAlertView.makeToast(getActivity(), failedAPIResponse.getMessage());
                }

            }
        });
    }

    public void scrollChatToBottom() {
        // Only logs here. Scrolling behaviour comes from an override.
        Timber.i("chat Should scroll to bottom");
    }

    private String getMessageInput() {
        // For example, "  hi  " becomes "hi".
        return mChatInputEt.getText().toString().trim();
    }


    /**
     * These abstract hooks have package-private access, so only subclasses in this package can
     * implement them.
     */
    abstract void attemptToObtainMessages();

    public abstract void bindToEvents();

    abstract void sendMessage(String message, ResponseListener<SuccessAPIResponse> responseListener, ErrorResponseListener errorResponseListener);

    /**
     * Called from initialize with the builder created in onCreate. The result is stored and used
     * for loading older pages and for refreshes.
     */
    protected abstract ChatMsgsProvider getGroupChatMessageProvider(ChatMsgsListBuilder chatMsgsListBuilder);

    public abstract void loadMoreMessages();


    /**
     * Must run before setUpBottomViewPositionController and onViewCreated, which both dereference
     * these fields. onCreateView keeps that order.
     */
    public void assignViews(final View viewById) {
        chatMessagesRv = (RecyclerView) viewById.findViewById(R.id.chat_lv);
        mChatInputEt = (EditText) viewById.findViewById(R.id.chat_input_et);
        mChatBtnSend = viewById.findViewById(R.id.chat_btn_send);
        progress = (ProgressBar) viewById.findViewById(R.id.chat_pb);
        chatContainer = viewById.findViewById(R.id.chat_input_container);
    }

    public void showInsideProgress(final boolean showInsideProgress) {
        // INVISIBLE keeps the bar's layout space, so hiding it does not shift the neighbouring
        // views.
        progress.setVisibility(showInsideProgress ? View.VISIBLE : View.INVISIBLE);
    }
}
