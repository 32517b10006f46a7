/*
 * Collects chat messages into a set under a lock and, on a background pool, copies that set into a
 * list sorted by chat date. addChatMessages feeds the set, and buildMsgList produces the sorted
 * list and keeps it as the latest build. lastMsg then walks that stored list from its end. A
 * message added twice is held once, because the set's equals and hashCode decide what counts as a
 * duplicate.
 */
package com.jalrario.ultimatefanandroid.core.API.Providers;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.jalrario.ultimatefanandroid.core.Domain.chat.ChatMessage;
import com.jalrario.ultimatefanandroid.core.Domain.chat.ChatMessageLike;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

public class ChatMsgsListBuilder {
	/**
	 * Latest list produced by buildMsgList. It is null until the first build finishes, and
	 * volatile so that lastMsg on another thread sees the new reference.
	 */
	private volatile List<? extends ChatMessageLike> mChatMessageList;
	/**
	 * Ten-thread pool wrapped by Guava, so each submitted build returns a ListenableFuture that
	 * callers can attach callbacks to.
	 */
	ListeningExecutorService mListeningExecutorService = MoreExecutors
			.listeningDecorator(Executors.newFixedThreadPool(10));
	/**
	 * Every message received so far; the set also serves as the lock object for adding and
	 * copying.
	 */
	private HashSet<ChatMessage> mChatMessages = new HashSet<ChatMessage>();

	public void addChatMessages(List<? extends ChatMessage> chatMessages) {
		synchronized (mChatMessages) {
			mChatMessages.addAll(chatMessages);
		}
	}

	public ListenableFuture<List<? extends ChatMessageLike>> buildMsgList() {

		return mListeningExecutorService
				.submit(new Callable<List<? extends ChatMessageLike>>() {
					@Override
					public List<? extends ChatMessageLike> call() throws Exception {
						ArrayList<ChatMessageLike> chatMsgs;
						synchronized (mChatMessages) {
							// Copying inside the lock lets the sort run without holding it, so
							// messages can still be added during the sort; those only appear in a
							// later build.
							chatMsgs = new ArrayList<ChatMessageLike>(mChatMessages);
						}
						// Ascending by date, so the newest message ends up last; dates 10:02,
						// 10:00, 10:01 sort to 10:00, 10:01, 10:02.
						Collections.sort(chatMsgs, new Comparator<ChatMessageLike>() {
							@Override
							public int compare(ChatMessageLike lhs, ChatMessageLike rhs) {
								return lhs.getChatDate().compareTo(rhs.getChatDate());
							}
						});
						mChatMessageList = chatMsgs;
						return chatMsgs;
					}
				});
	}

	/**
	 * Size of the message set rather than of the last built list, so it counts messages added
	 * since the last build.
	 */
	public Integer getChatMessagesCount() {
		return mChatMessages.size();
	}

	/**
	 * Walks the last built list backward and returns the newest entry still present in the message
	 * set. It returns null when no build has run, the list is empty, or none of its entries are in
	 * the set.
	 */
	public ChatMessage lastMsg() {
		if (mChatMessageList != null && mChatMessageList.size() > 0) {
			ListIterator<? extends ChatMessageLike> iteratOver = mChatMessageList
					.listIterator(mChatMessageList.size());
			while (iteratOver.hasPrevious()) {
				ChatMessageLike msg = iteratOver.previous();
				if (mChatMessages.contains(msg)) {
					return (ChatMessage) msg;
				}
			}
			return null;
		}
		return null;
	}

	public void reset() {
		if (mChatMessageList != null) {
			mChatMessageList.clear();
		}
		mChatMessages.clear();
	}

}
