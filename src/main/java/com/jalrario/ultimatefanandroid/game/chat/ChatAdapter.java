/*
 * Adapts a list of chat entries for a RecyclerView and draws each as one of five row kinds:
 * incoming text, outgoing text, power-up, swap, or an unsupported-type placeholder. setMessages
 * stores the list and sorts it newest first. getItemViewType picks the row kind,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder passes the entry to that
 * holder's bindData. Power-up and swap rows fill in their description later, once footballer
 * lookups emit. In public party chats, incoming rows offer a report link that looks up the match
 * and opens an email chooser.
 */
package com.jalrario.ultimatefanandroid.game.chat;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.DynamicLocalisationHelper;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.StringUtils;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.Domain.chat.ChatMessage;
import com.jalrario.ultimatefanandroid.core.Domain.chat.ChatMessageLike;
import com.jalrario.ultimatefanandroid.core.Domain.chat.PowerUpChatMessage;
import com.jalrario.ultimatefanandroid.core.Domain.chat.SwapChatMessage;
import com.jalrario.ultimatefanandroid.core.Domain.chat.TextChatMessage;
import com.jalrario.ultimatefanandroid.core.Domain.chat.viewmodels.PowerupMessageViewModel;
import com.jalrario.ultimatefanandroid.core.Domain.id.UserId;
import com.jalrario.ultimatefanandroid.core.Domain.party.MultiplePartiesStorage;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.PowerUpType;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyExtended;
import com.jalrario.ultimatefanandroid.core.RestAPI.Provider.FixturesNewRetriever;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.MatchObservables;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FixtureVM;
import com.jalrario.ultimatefanandroid.core.ViewModels.BasicUserModelImpl;
import com.jalrario.ultimatefanandroid.core.ViewModels.PowerUpSelectionModel;
import com.jalrario.ultimatefanandroid.core.ViewModels.PowerUpSelectionModelFactory;
import com.jalrario.ultimatefanandroid.ui.UFLAvatarView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func2;

import timber.log.Timber;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatMessageViewHolder> {

	/**
	 * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; any code
	 * other than 1 to 4 gets the unsupported-message row.
	 */
	private static final int TYPE_UNKNOWN = 0;
	private static final int TYPE_TEXT_MSG_IN = 1;
	private static final int TYPE_TEXT_MSG_OUT = 2;
	private static final int TYPE_POWERUP = 3;
	private static final int TYPE_SWAP = 4;


	/**
	 * Compared with a text message's sender to decide whether the row is drawn as outgoing or
	 * incoming.
	 */
	private UserId mCurrentUserId;
	/**
	 * Null until setMessages is called, and getItemCount reports that as zero rows.
	 */
	private List<? extends ChatMessageLike> mMessages;
	private final LayoutInflater mLayoutInflater;
	private Context mContext;
	/**
	 * Fixed at construction, so every row's date text is formatted relative to when the adapter
	 * was made, not when the row is bound.
	 */
	private final DateTime mTimeNow;
	/**
	 * When true, incoming text rows show a report link.
	 */
	private boolean isPublicPartyChat;

	public ChatAdapter(final Context context, final UserId currentUserId, boolean isPublicPartyChat) {
		mContext = context;
		mCurrentUserId = currentUserId;
		mLayoutInflater = LayoutInflater.from(context);
		mTimeNow = new DateTime();
		this.isPublicPartyChat = isPublicPartyChat;
	}

	@Override
	public ChatMessageViewHolder onCreateViewHolder(
		final ViewGroup parent,
		final int viewType) {

		// Each view type maps to one holder class and layout. Power-up and swap rows share the
		// same layout, and the swap holder rewrites its image and title in assignViews.
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		ChatMessageViewHolder viewHolder;

		switch (viewType) {
			case TYPE_TEXT_MSG_IN: {
				viewHolder = new MsgInViewHolder(
					inflater.inflate(R.layout.chat_message_row_in, parent, false));
				break;
			}
			case TYPE_TEXT_MSG_OUT: {
				viewHolder = new MsgOutViewHolder(
					inflater.inflate(R.layout.chat_message_row_out, parent, false));
				break;
			}
			case TYPE_POWERUP: {
				viewHolder = new PowerUpViewHolder(
					inflater.inflate(R.layout.chat_message_powerup_row, parent, false));
				break;
			}
			case TYPE_SWAP: {
				viewHolder = new SwapViewHolder(
					inflater.inflate(R.layout.chat_message_powerup_row, parent, false));
				break;
			}
			default: {
				viewHolder = new UnknownTypeViewHolder(
					inflater.inflate(R.layout.chat_message_row_unknown, parent, false));
				break;
			}

		}

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(
		final ChatMessageViewHolder holder,
		final int position) {
		// Each holder casts the entry to the class its view type implies, so getItemViewType and
		// the holder chosen in onCreateViewHolder must stay in step.
		holder.bindData(getItem(position));
	}

	@Override
	public int getItemViewType(int position) {
		ChatMessageLike msg = getItem(position);

		// Casts every entry to ChatMessage. TEXT splits on whether the sender equals
		// mCurrentUserId, and any type this switch does not list falls through to TYPE_UNKNOWN.
		switch (((ChatMessage) msg).getChatMessageType()) {
			case TEXT: {
				return mCurrentUserId.equals(((TextChatMessage) msg).getUserId())
					? TYPE_TEXT_MSG_OUT
					: TYPE_TEXT_MSG_IN;
			}
			case POWERUP: {
				return TYPE_POWERUP;
			}
			case SWAP: {
				return TYPE_SWAP;
			}
		}

		return TYPE_UNKNOWN;
	}

	private ChatMessageLike getItem(final int position) {
		// Assumes setMessages has been called; the RecyclerView only asks for positions below
		// getItemCount.
		return mMessages.get(position);
	}

	@Override
	public int getItemCount() {
		return mMessages == null ? 0 : mMessages.size();
	}

	/**
	 * Wraps the text message in a BasicUserModelImpl so the avatar view can draw that sender.
	 */
	private void loadAvatar(UFLAvatarView target, TextChatMessage msg) {
		BasicUserModelImpl basicUserModel = new BasicUserModelImpl(msg);
		target.setUser(basicUserModel);
	}

	/**
	 * Keeps a reference to the given list and sorts it in place, so the caller's list is reordered
	 * too; a null list fails in the sort. Nothing here notifies the RecyclerView, so rows only
	 * change once a notify call is made elsewhere.
	 */
	public void setMessages(final List<? extends ChatMessageLike> messages) {
		mMessages = messages;
		// Newest messages first
		Collections.sort(mMessages, new Comparator<ChatMessageLike>() {
			@Override
			public int compare(ChatMessageLike o1, ChatMessageLike o2) {
				// Negating compareTo reverses ascending date order. For messages at 10:00 and
				// 10:05, the 10:05 one sorts first.
				return o1.getChatDate().compareTo(o2.getChatDate()) * -1;
			}
		});
	}

	/**
	 * The constructor calls assignViews before the subclass constructor body runs. Subclass view
	 * fields must therefore not have initializers, because those run after super() and would
	 * overwrite the views just looked up.
	 */
	public abstract class ChatMessageViewHolder extends RecyclerView.ViewHolder {

		public ChatMessageViewHolder(View rowView) {
			super(rowView);
			assignViews(rowView);
		}

		public abstract void bindData(ChatMessageLike message);

		public abstract void assignViews(View v);
	}

	private class MsgInViewHolder extends ChatMessageViewHolder {
		private TextView content;
		private UFLAvatarView avatar;
		private TextView username;
		private TextView dateTV;
		private TextView reportUser;

		public MsgInViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void bindData(ChatMessageLike chatMessageLike) {
			// Final so the click listener below can capture this message.
			final TextChatMessage message = ((TextChatMessage) chatMessageLike);
			content.setText(message.getContent());
			loadAvatar(avatar, message);
			username.setText(message.getmUsername());
			dateTV.setText(StringUtils.getFormattedDateForMessage(message.getDateTime(), mTimeNow));
			// The listener is set on each bind and replaces the one from the row's previous
			// message, so a recycled row reports its current sender.
			if (isPublicPartyChat) {
				reportUser.setVisibility(View.VISIBLE);
				reportUser.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						reportUser(content.getContext(), message);
					}
				});
			}

		}

		@Override
		public void assignViews(View v) {
			content = (TextView) v.findViewById(R.id.chat_message_row_tv_content);
			avatar = (UFLAvatarView) v.findViewById(R.id.chat_message_row_iv_avatar);
			username = (TextView) v.findViewById(R.id.chat_message_row_tv_username);
			dateTV = (TextView) v.findViewById(R.id.chat_message_row_tv_date);
			reportUser = (TextView) v.findViewById(R.id.chat_message_row_tv_report_user);
		}
	}

	private class MsgOutViewHolder extends ChatMessageViewHolder {
		private TextView content;
		private UFLAvatarView avatar;
		private TextView username;
		private TextView dateTV;

		public MsgOutViewHolder(View itemView) {
			super(itemView);
		}

		/**
		 * Same binding as the incoming row, without the report link.
		 */
		public void bindData(ChatMessageLike chatMessageLike) {
			TextChatMessage message = ((TextChatMessage) chatMessageLike);
			content.setText(message.getContent());
			loadAvatar(avatar, message);
			username.setText(message.getmUsername());
			dateTV.setText(StringUtils.getFormattedDateForMessage(message.getDateTime(), mTimeNow));
		}

		@Override
		public void assignViews(View v) {
			content = (TextView) v.findViewById(R.id.chat_message_row_tv_content);
			avatar = (UFLAvatarView) v.findViewById(R.id.chat_message_row_iv_avatar);
			username = (TextView) v.findViewById(R.id.chat_message_row_tv_username);
			dateTV = (TextView) v.findViewById(R.id.chat_message_row_tv_date);
		}
	}

	private class PowerUpViewHolder extends ChatMessageViewHolder {
		private ImageView mChatMessagePowerupRowImage;
		private TextView mChatMessagePowerupRowTvDescription;
		private View mRoot;
		private UFLAvatarView mChatMessagePowerupRowIvAvatarLeft;
		private TextView mChatMessagePowerupRowTvMinute;
		private UFLAvatarView mChatMessagePowerupRowIvAvatarRight;
		private PowerUpChatMessage powerUpChatMessage;
		private TextView powerUpTitle;
		private TextView avatarUserNameLeft;
		private TextView avatarUserNameRight;
		private TextView time;

		public PowerUpViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void bindData(ChatMessageLike chatMessageLike) {
			powerUpChatMessage = (PowerUpChatMessage) chatMessageLike;
			PowerupMessageViewModel vm = new PowerupMessageViewModel(powerUpChatMessage);
			// The sender's side is judged against the active session's user, not mCurrentUserId.
			// Your own power-ups draw on the right and others' on the left. The unused side is
			// made INVISIBLE rather than GONE, so it still takes up its space.
			boolean isOutgoing = powerUpChatMessage.getUserId().equals(Session.getActiveSession().getUser().getUserId());
			mChatMessagePowerupRowIvAvatarRight.setVisibility(isOutgoing ? View.VISIBLE : View.INVISIBLE);
			mChatMessagePowerupRowIvAvatarLeft.setVisibility(isOutgoing ? View.INVISIBLE : View.VISIBLE);
			avatarUserNameRight.setVisibility(isOutgoing ? View.VISIBLE : View.INVISIBLE);
			avatarUserNameLeft.setVisibility(isOutgoing ? View.INVISIBLE : View.VISIBLE);
			if (isOutgoing) {
				mChatMessagePowerupRowIvAvatarRight.loadAvatar(powerUpChatMessage.getDisplayPicture());
				avatarUserNameRight.setText(powerUpChatMessage.getUsername());
			} else {
				mChatMessagePowerupRowIvAvatarLeft.loadAvatar(powerUpChatMessage.getDisplayPicture());
				avatarUserNameLeft.setText(powerUpChatMessage.getUsername());
			}

			// Prefixes the match minute with an apostrophe; for example, minute 45 shows as '45.
			mChatMessagePowerupRowTvMinute.setText(String.format(Locale.getDefault(), "'%d", vm.getMinute()));
			PowerUpType powerupType = vm.getPowerupType();
			PowerUpSelectionModel powerUpModel = PowerUpSelectionModelFactory.createPowerUp(powerupType);
			mChatMessagePowerupRowImage.setImageResource(powerUpModel.getImageResId());
			// A dynamically localised title wins. When none is found for this power-up type, the
			// selection model's title string resource is used.
			String templateTitle = DynamicLocalisationHelper.DEFAULT.getPowerUpTitle(powerupType);
			if (templateTitle == null) {
				templateTitle = powerUpTitle.getResources().getString(powerUpModel.getTitleResId());
			}
			powerUpTitle.setText(templateTitle);
			time.setText(StringUtils.getFormattedDateForMessage(powerUpChatMessage.getDateTime(), mTimeNow));
			// Cleared first so a recycled row does not show the previous message's description
			// while the lookup is pending.
			mChatMessagePowerupRowTvDescription.setText("");

			final String powerUpTitleText = templateTitle;
			// The description is written in doOnNext; the subscriber itself only logs errors.
			MatchObservables.getFootballerObservable(powerUpChatMessage.getTargetPlayerId().getUserId())
				.doOnNext(new Action1<Footballer>() {
					@Override
					public void call(Footballer footballer) {
						if (mChatMessagePowerupRowTvDescription != null) {
							if (mChatMessagePowerupRowTvDescription.getContext() != null) {
								// powerUpChatMessage is reassigned on every bind. A late result
								// for an earlier message shown in this row fails this id check and
								// cannot overwrite the current description.
								if (powerUpChatMessage.getTargetPlayerId().getUserId().longValue() == footballer.getId()) {
									String message = mChatMessagePowerupRowTvDescription
										.getContext()
										.getString(R.string.chat_powerup_activated,
											powerUpChatMessage.getUsername(),
											powerUpTitleText,
											footballer.getName());
									mChatMessagePowerupRowTvDescription.setText(message);
								}
							}
						}
					}
				})
				.subscribe(new Observer<Footballer>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						Timber.e("Failed to get footballer info " + e.getMessage());
					}

					@Override
					public void onNext(Footballer football) {

					}
				});
		}

		@Override
		public void assignViews(View v) {
			mChatMessagePowerupRowImage = (ImageView) v.findViewById(R.id.chat_message_powerup_row_image);
			// Both avatar slots contain the same child ids, so each lookup first finds the left or
			// right container and then searches inside it.
			mChatMessagePowerupRowIvAvatarLeft = (UFLAvatarView) v.findViewById(R.id.chat_message_powerup_avatar_left)
				.findViewById(R.id.chat_message_row_iv_avatar);
			mChatMessagePowerupRowIvAvatarRight = (UFLAvatarView) v.findViewById(R.id.chat_message_powerup_avatar_right)
				.findViewById(R.id.chat_message_row_iv_avatar);
			powerUpTitle = (TextView) v.findViewById(R.id.chat_message_powerup_title);
			avatarUserNameLeft = (TextView) v.findViewById(R.id.chat_message_powerup_avatar_left)
				.findViewById(R.id.chat_message_row_tv_username);
			avatarUserNameRight = (TextView) v.findViewById(R.id.chat_message_powerup_avatar_right)
				.findViewById(R.id.chat_message_row_tv_username);
			time = (TextView) v.findViewById(R.id.chat_message_powerup_row_tv_date);
			mChatMessagePowerupRowTvMinute = (TextView) v.findViewById(R.id.chat_message_powerup_row_tv_minute);
			mChatMessagePowerupRowTvDescription = (TextView) v.findViewById(R.id.chat_message_powerup_row_tv_description);
			mRoot = v.findViewById(R.id.chat_message_powerup_root);
		}
	}

	private class UnknownTypeViewHolder extends ChatMessageViewHolder {
		private TextView content;

		public UnknownTypeViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void bindData(ChatMessageLike chatMessageLike) {
			// Shows a fixed notice; the entry itself is not read.
			content.setText(mContext.getString(R.string.chat_unsupported_view));
		}

		@Override
		public void assignViews(View v) {
			content = (TextView) v.findViewById(R.id.chat_message_unknown_tv);
		}
	}

	private class SwapViewHolder extends ChatMessageViewHolder {
		private UFLAvatarView avatarLeft;
		private UFLAvatarView avatarRight;
		private TextView avatarUserNameLeft;
		private TextView avatarUserNameRight;
		private TextView time;
		private SwapChatMessage swapChatMessage;
		private TextView gameTime;
		private TextView description;

		public SwapViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void assignViews(View v) {
			avatarLeft = (UFLAvatarView) v.findViewById(R.id.chat_message_powerup_avatar_left)
				.findViewById(R.id.chat_message_row_iv_avatar);
			avatarRight = (UFLAvatarView) v.findViewById(R.id.chat_message_powerup_avatar_right)
				.findViewById(R.id.chat_message_row_iv_avatar);
			avatarUserNameLeft = (TextView) v.findViewById(R.id.chat_message_powerup_avatar_left)
				.findViewById(R.id.chat_message_row_tv_username);
			avatarUserNameRight = (TextView) v.findViewById(R.id.chat_message_powerup_avatar_right)
				.findViewById(R.id.chat_message_row_tv_username);
			// The image, title and hidden minute are the same for every swap, so they are set once
			// when the holder is created rather than on each bind.
			ImageView imageView = (ImageView) v.findViewById(R.id.chat_message_powerup_row_image);
			imageView.setImageResource(R.drawable.ic_trade);
			TextView titleTV = (TextView) v.findViewById(R.id.chat_message_powerup_title);
			titleTV.setText(R.string.trade_title);
			time = (TextView) v.findViewById(R.id.chat_message_powerup_row_tv_date);
			gameTime = (TextView) v.findViewById(R.id.chat_message_powerup_row_tv_minute);
			gameTime.setVisibility(View.INVISIBLE);
			description = (TextView) v.findViewById(R.id.chat_message_powerup_row_tv_description);

		}

		@Override
		public void bindData(ChatMessageLike chatMessageLike) {
			swapChatMessage = (SwapChatMessage) chatMessageLike;
			// Same side rule as power-up rows: trades by the active session's user go on the
			// right, all others on the left.
			boolean isMine = swapChatMessage.getUserId().equals(Session.getActiveSession().getUser().getUserId());
			avatarLeft.setVisibility(isMine ? View.INVISIBLE : View.VISIBLE);
			avatarRight.setVisibility(isMine ? View.VISIBLE : View.INVISIBLE);
			avatarUserNameLeft.setVisibility(isMine ? View.INVISIBLE : View.VISIBLE);
			avatarUserNameRight.setVisibility(isMine ? View.VISIBLE : View.INVISIBLE);
			if (isMine) {
				avatarRight.loadAvatar(swapChatMessage.getDisplayPicture());
				avatarUserNameRight.setText(swapChatMessage.getUsername());
			} else {
				avatarLeft.loadAvatar(swapChatMessage.getDisplayPicture());
				avatarUserNameLeft.setText(swapChatMessage.getUsername());
			}
			time.setText(StringUtils.getFormattedDateForMessage(swapChatMessage.getDateTime(), mTimeNow));
			// zip pairs the out-player and in-player lookups and calls the function once both have
			// emitted. The text is set only if both ids still match this holder's current message,
			// and a null name becomes an empty string.
			Observable.zip(MatchObservables.getFootballerObservable(swapChatMessage.getOutPlayerId())
				, MatchObservables.getFootballerObservable(swapChatMessage.getInPlayerId())
				, new Func2<Footballer, Footballer, Void>() {
					@Override
					public Void call(Footballer footballer
						, Footballer footballer2) {
						if (description != null && description.getContext() != null) {
							if (footballer.getId() == swapChatMessage.getOutPlayerId() && footballer2.getId() ==
								swapChatMessage.getInPlayerId()) {
								description.setText(description.getContext().getString(R.string.chat_trade_desc,
									swapChatMessage.getUsername(),
									footballer.getName() != null ? footballer.getName() : "",
									footballer2.getName() != null ? footballer2.getName() : ""));
							}
						}
						return null;
					}
				})
				.subscribe(new Observer<Void>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						Timber.e("Failed to get footballer info " + e.getMessage());
					}

					@Override
					public void onNext(Void aVoid) {

					}
				});
		}
	}

	/**
	 * Nothing happens when the party is not found in MultiplePartiesStorage. Otherwise the match
	 * teams are fetched so the report can name them. The email opens from onNext, or from onError
	 * if the lookup fails.
	 */
	private void reportUser(final Context context, final TextChatMessage chatMessage) {
		final PartyExtended partyModel = MultiplePartiesStorage.DEFAULT.getParty(chatMessage.getPartyId().getPartyId());
		if (partyModel != null) {
			FixturesNewRetriever.DEFAULT.getTeamsForMatch(partyModel.getParty().getOptaMatchId())
				.subscribe(new Observer<FixtureVM>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						if (context != null) {
							// Without team names, the match id text fills both team slots of the
							// format string.
							String message = String.format(context.getString(R.string.format_report_user_message),
								("matchId: " + partyModel.getParty().getOptaMatchId()),
								("matchId: " + partyModel.getParty().getOptaMatchId()),
								chatMessage.getmUsername());
							reportUser(context, message);
						}
					}

					@Override
					public void onNext(FixtureVM fixtureVM) {
						if (context != null) {
							// The first two teams' short names fill the first two slots, and the
							// reported username fills the third.
							String message = String.format(context.getString(R.string.format_report_user_message),
								fixtureVM.getTeams()[0].getShortName(),
								fixtureVM.getTeams()[1].getShortName(),
								chatMessage.getmUsername());
							reportUser(context, message);
						}

					}
				});
		}

	}

	/**
	 * ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps; the recipient,
	 * subject and body come from extras.
	 */
	private void reportUser(Context c, String message) {
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
		emailIntent.setData(Uri.parse("mailto:"));
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@chat-app.example"});
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, c.getString(R.string.report_user_subjcet));
		emailIntent.putExtra(Intent.EXTRA_TEXT, message);
		// When no app can handle the intent, the failure is logged and no report is sent.
		try {
			c.startActivity(Intent.createChooser(emailIntent, c.getString(R.string.app_chooser_invite_by_email)));
		} catch (ActivityNotFoundException ex) {
			Timber.w("Email Activity not found", ex);
		}
	}
}
