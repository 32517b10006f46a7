/*
 * Fetches pages of chat messages through the subclass's getChatMessages, merges them into a
 * ChatMsgsListBuilder, and hands the date-sorted result to a listener once the builder's
 * background sort completes. A chat event from the observer sets the badge to true, and starting a
 * refresh sets it back to false. updateChatMsgs pages forward from skip 0 until a page contains
 * the newest message already known or comes back empty, then rebuilds the list. loadMoreMsgs
 * instead fetches a single page that starts after the number of messages already held.
 */
package com.jalrario.ultimatefanandroid.core.API.Providers;

import android.util.Log;

import com.google.common.eventbus.EventBus;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.pusher.client.channel.SubscriptionEventListener;
import com.jalrario.ultimatefanandroid.VersionManager;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.chat.ChatBadge;
import com.jalrario.ultimatefanandroid.core.Domain.chat.ChatMessage;
import com.jalrario.ultimatefanandroid.core.Domain.chat.ChatMessageLike;
import com.jalrario.ultimatefanandroid.core.Notifications.ChatEventObserver;

import java.util.List;

public abstract class ChatMsgsProvider {
	private static final String TAG = "ChatMsgsProvider";
	/**
	 * Page size for every fetch: 10 in debug builds, 30 otherwise.
	 */
	private static final Integer MSG_UPDATE_COUNT = VersionManager.DEBUG ? 10 : 30;
	
	private ChatMsgsListBuilder mMsgsListBuilder;
	private EventBus mBadgeEventBus;
	private ChatEventObserver mAPIEventObserver;
	private ChatBadge mChatBadge;

	public ChatBadge getChatBadge() {
		return mChatBadge;
	}

	/**
	 * The observer is subscribed and bound here; each chat event it delivers posts a true badge
	 * through notifyChatBadgeListeners.
	 */
	ChatMsgsProvider(ChatMsgsListBuilder chatMsgsListBuilder,
			ChatEventObserver chatEventObserver) {
		mMsgsListBuilder = chatMsgsListBuilder;
		mBadgeEventBus = new EventBus();
		mChatBadge = new ChatBadge(false);

		mAPIEventObserver = chatEventObserver;
		mAPIEventObserver.subscribe();
		mAPIEventObserver.bindChat(new SubscriptionEventListener() {
			@Override
			public void onEvent(String channel, String event, String data) {
				notifyChatBadgeListeners(new ChatBadge(true));
			}
		});
	}

	/**
	 * Unsubscribes the observer when the provider is garbage-collected.
	 */
	@Override
	protected void finalize() throws Throwable {
		if (mAPIEventObserver != null) {
			mAPIEventObserver.unsubscribe();
		}
		super.finalize();
	}

	public ChatMsgsListBuilder getMsgsListBuilder() {
		return mMsgsListBuilder;
	}

	/**
	 * skip is the offset of the requested page, and the badge is cleared first because the refresh
	 * is about to show the new messages. With a page size of 30, if the previously newest message
	 * is missing from the first page, the next calls ask for skip 30, then 60, until that message
	 * appears or a page comes back empty.
	 */
	void updateChatMsgs(final Integer skip,
			final ResponseListener<List<? extends ChatMessageLike>> listener,
			final ErrorResponseListener errorResponseListener) {
		this.notifyChatBadgeListeners(new ChatBadge(false));

		getChatMessages(MSG_UPDATE_COUNT, skip,
				new ResponseListener<List<ChatMessage>>() {
					@Override
					public void onResponse(List<ChatMessage> response) {
						// last chat msg
						ChatMessage lastChatMessage = mMsgsListBuilder.lastMsg();

						mMsgsListBuilder.addChatMessages(response);

						// check if last msg had been reached; an empty page means there is nothing more to fetch
						if (lastChatMessage != null
								&& !response.isEmpty()
								&& !response.contains(lastChatMessage)) {
							updateChatMsgs(skip + MSG_UPDATE_COUNT, listener,
									errorResponseListener);
						} else {
							rebuildMsgListWithNewMessages(listener);
						}
					}
				}, errorResponseListener);
	}

	/**
	 * Refresh from the top, starting at skip 0.
	 */
	public void updateChatMsgs(
			final ResponseListener<List<? extends ChatMessageLike>> listener,
			final ErrorResponseListener errorResponseListener) {
		updateChatMsgs(0, listener, errorResponseListener);
	}

	public void loadMoreMsgs(
			final ResponseListener<List<? extends ChatMessageLike>> listener,
			ErrorResponseListener errorResponseListener) {
		// The set size serves as the skip, so the next page starts after everything held; with 60
		// stored messages it requests items 60 onward.
		getChatMessages(MSG_UPDATE_COUNT, mMsgsListBuilder.getChatMessagesCount(),
				new ResponseListener<List<ChatMessage>>() {
					@Override
					public void onResponse(List<ChatMessage> response) {
						mMsgsListBuilder.addChatMessages(response);
						rebuildMsgListWithNewMessages(listener);
					}
				}, errorResponseListener);
	}

	/**
	 * Builds the sorted list off the calling thread. The listener gets the list on success; a
	 * failure is only logged and the listener is never called.
	 */
	void rebuildMsgListWithNewMessages(
			final ResponseListener<List<? extends ChatMessageLike>> listener) {
		ListenableFuture<List<? extends ChatMessageLike>> sortFuture = mMsgsListBuilder
				.buildMsgList();
		Futures.addCallback(sortFuture,
				new FutureCallback<List<? extends ChatMessageLike>>() {
					@Override
					public void onSuccess(
							List<? extends ChatMessageLike> result) {
						listener.onResponse(result);
					}

					@Override
					public void onFailure(Throwable t) {
						Log.e(TAG, "Error on building list " + t.toString());
					}
				});
	}

	/**
	 * Stores the badge so getChatBadge returns the latest state, then posts it on this provider's
	 * own Guava EventBus.
	 */
	void notifyChatBadgeListeners(ChatBadge chatBadge) {
		mChatBadge = chatBadge;
		mBadgeEventBus.post(chatBadge);
	}

	/**
	 * Subclasses perform the request with limit and skip and report the resulting page of messages
	 * to listener.
	 */
	abstract void getChatMessages(Integer limit, Integer skip,
			ResponseListener<List<ChatMessage>> listener,
			ErrorResponseListener errorListener);

}
