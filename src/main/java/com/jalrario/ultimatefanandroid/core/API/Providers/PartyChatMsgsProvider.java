/*
 * Supplies chat pages for one party to ChatMsgsProvider. It takes that party's event observer from
 * APIEventCenter and fetches messages through PartyRequests. The two-argument constructor lets a
 * caller pass in its own ChatMsgsListBuilder; the one-argument form creates a fresh one.
 */
package com.jalrario.ultimatefanandroid.core.API.Providers;

import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Requests.PartyRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.chat.ChatMessage;
import com.jalrario.ultimatefanandroid.core.Notifications.APIEventCenter;

import java.util.List;

public class PartyChatMsgsProvider extends ChatMsgsProvider {
	private String partyId;
	private PartyRequests mPartyRequests = new PartyRequests();

	public PartyChatMsgsProvider(String partyId) {
		this(partyId, new ChatMsgsListBuilder());
	}

	public PartyChatMsgsProvider(String partyId,
			ChatMsgsListBuilder chatMsgsListBuilder) {
		super(chatMsgsListBuilder, APIEventCenter.getInstance()
				.getPartyEventObserver(partyId));
		this.partyId = partyId;
	}

	/**
	 * Unwraps the response and passes only its data list on; errors go straight to errorListener.
	 */
	@Override
	public void getChatMessages(Integer limit, Integer skip,
			final ResponseListener<List<ChatMessage>> listener,
			ErrorResponseListener errorListener) {
		mPartyRequests.getChatMsgs(partyId, limit, skip,
				new ResponseListener<SuccessAPIResponseWithData<List<ChatMessage>>>() {
					public void onResponse(
							SuccessAPIResponseWithData<List<ChatMessage>> response) {
						listener.onResponse(response.getData());
					}
				}, errorListener);
	}
}
