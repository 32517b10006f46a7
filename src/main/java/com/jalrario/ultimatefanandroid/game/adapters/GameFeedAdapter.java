/*
 * Feeds a match's game feed to a RecyclerView as a central timeline. Actions, summaries and
 * power-up events are each drawn on the left or right according to their card position, 1 or 2.
 * The caller hands over the item list together with the party through setdata and must also call
 * setMatch, because getItemCount reports 0 while the match is null. showProgress replaces the
 * whole feed with a single progress row. getItemViewType maps each item's class to a type code,
 * onCreateViewHolder inflates the layout for that code, and onBindViewHolder casts the item again
 * according to the holder's class. No notify method is called here, so the caller must refresh the
 * list after changing data, the match or the progress flag.
 */
package com.jalrario.ultimatefanandroid.game.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.DynamicLocalisationHelper;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.PowerUpType;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyExtended;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyFootballerPowerUp;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.GameFeedActionItemVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.GameFeedItemVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.GameFeedPowerUpItemVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.GameFeedSubSummaryItemVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.MatchVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PartyVM;
import com.jalrario.ultimatefanandroid.core.ViewModels.PowerUpSelectionModel;
import com.jalrario.ultimatefanandroid.core.ViewModels.PowerUpSelectionModelFactory;
import com.jalrario.ultimatefanandroid.game.feed.GameFeedProgressVM;
import com.jalrario.ultimatefanandroid.ui.TimelineCircle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class GameFeedAdapter extends RecyclerView.Adapter {
  /**
   * Codes returned by getItemViewType; onCreateViewHolder has a holder for each code from 1 to 4.
   */
  public static final int TYPE_UNKNOWN = 0;
  public static final int TYPE_ACTION = 1;
  public static final int TYPE_SUMMARY = 2;
  public static final int TYPE_POWERUP_EVENT = 3;
  public static final int TYPE_PROGRESS = 4;

  public static final String TIME_FORMAT = "%d:%02d";
  private static final long GAME_FEED_HEADER = 155;
  private final Context mContext;
  /**
   * Rebuilt on every setdata call; action rows use it to look up a pick's power-up by id.
   */
  private PartyVM party;
  /**
   * Set by setMatch. It gates getItemCount and supplies the Match passed to power-up rows.
   */
  private MatchVM match;

  private List<GameFeedItemVM> data = new ArrayList<>();
  private boolean showProgress = false;
  /**
   * Size of the previous list, taken just before setdata replaces it. For example, 10 old rows and
   * 14 new ones mean 4 rows were added.
   */
  private int oldLoadedDataSize;
  /**
   * Only stored here; clear sets it back to true, and the caller reads and clears it.
   */
  private boolean isFirstTimeDataLoaded = true;

  public GameFeedAdapter(Context context) {
    mContext = context;
  }

  /**
   * The old size must be read before the assignment. The new list is kept by reference, not
   * copied.
   */
  public void setdata(List<GameFeedItemVM> data, PartyExtended party) {
    this.party = new PartyVM(party);
    oldLoadedDataSize = this.data.size();
    this.data = data;
  }

  public int getOldLoadedDataSize() {
    Timber.d("GAME FEED oldLoadedDataSize:: " + oldLoadedDataSize);
    return oldLoadedDataSize;
  }

  public boolean isFirstTimeDataLoaded() {
    return isFirstTimeDataLoaded;
  }

  public void setFirstTimeDataLoaded(boolean firstTimeDataLoaded) {
    isFirstTimeDataLoaded = firstTimeDataLoaded;
  }

  public void setMatch(Match match) {
    this.match = new MatchVM(match);
  }

  /**
   * Empties the current list in place. That is the same list object last passed to setdata, so the
   * caller's list is emptied as well.
   */
  public void clear() {
    setFirstTimeDataLoaded(true);
    data.clear();
  }

  /**
   * While progress is shown, every position gets a new progress item; otherwise the position
   * indexes data directly.
   */
  public GameFeedItemVM getItem(int position) {
    return showProgress ? new GameFeedProgressVM() : data.get(position);
  }

  /**
   * For example, with progress on the count is 1; with progress off and no match it is 0 even if
   * data holds 20 items; with progress off and a match set it is 20.
   */
  @Override public int getItemCount() {
    return showProgress ? 1 : (match != null ? data.size() : 0);
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    switch (viewType) {
      case TYPE_ACTION: {
        return new ActionFeedHolder(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.action_feed_row, parent, false));
      }
      case TYPE_SUMMARY: {
        return new SummaryFeedHolder(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.action_summary_row, parent, false));
      }
      case TYPE_POWERUP_EVENT: {
        return new PowerUpEventFeedHolder(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.action_feed_powerup_row, parent, false));
      }
      case TYPE_PROGRESS: {
        return new ProgressFeedHolder(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.action_feed_progress_row, parent, false));
      }
    }
    // Reached only for TYPE_UNKNOWN or any other code without a case above.
    return null;
  }

  /**
   * The cast in each branch holds because getItemViewType chose the holder type from the same
   * item's class. Progress holders have nothing to bind. The power-up branch reads match, which is
   * non-null whenever data rows are counted.
   */
  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof ActionFeedHolder) {
      GameFeedActionItemVM action = (GameFeedActionItemVM) getItem(position);
      ((ActionFeedHolder) holder).setAction(action, party);
    } else if (holder instanceof SummaryFeedHolder) {
      GameFeedSubSummaryItemVM summary = (GameFeedSubSummaryItemVM) getItem(position);
      ((SummaryFeedHolder) holder).setSummary(summary);
    } else if (holder instanceof PowerUpEventFeedHolder) {
      GameFeedPowerUpItemVM powerUpItemVM = (GameFeedPowerUpItemVM) getItem(position);
      ((PowerUpEventFeedHolder) holder).setPowerUpEvent(powerUpItemVM, match.getMatch());
    }
  }

  /**
   * Each item is tested class by class; an item matching none of the four classes gets
   * TYPE_UNKNOWN.
   */
  @Override public int getItemViewType(int position) {
    GameFeedItemVM item = getItem(position);
    if (item instanceof GameFeedActionItemVM) {
      return GameFeedAdapter.TYPE_ACTION;
    } else if (item instanceof GameFeedSubSummaryItemVM) {
      return GameFeedAdapter.TYPE_SUMMARY;
    } else if (item instanceof GameFeedPowerUpItemVM) {
      return GameFeedAdapter.TYPE_POWERUP_EVENT;
    } else if (item instanceof GameFeedProgressVM) {
      return GameFeedAdapter.TYPE_PROGRESS;
    } else {
      return GameFeedAdapter.TYPE_UNKNOWN;
    }
  }

  public void showProgress(boolean show) {
    showProgress = show;
  }

  /**
   * Must run after setPointsToTextView, because it reads the text already set and may override its
   * colour. Freeze colours both the text and the circle border with the frozen colour; other
   * power-ups colour only the border. For a multiplier above 1 the tag is appended in orange. For
   * example, with "+6 pts" (6 chars) and " (x2)" (5 chars) the span covers 6 to 11. A null
   * power-up resets the border, which recycled rows need.
   */
  private static void handlePowerUps(Context context, TextView tv, PartyFootballerPowerUp powerUp, TimelineCircle timelineCircle) {
    if (powerUp != null) {
      int powerUpColorResId;
      if (powerUp.getPowerUpType() == PowerUpType.Freeze) {
        powerUpColorResId = R.color.frozen;
      } else {
        powerUpColorResId = R.color.powerup;
      }
      int powerUpColor = ContextCompat.getColor(context, powerUpColorResId);
      if (powerUp.getPowerUpType() == PowerUpType.Freeze) {
        tv.setTextColor(powerUpColor);
      }
      timelineCircle.setBorderColor(powerUpColor);

      if (powerUp.getMultiplier() > 1) {
        String powerTagText = String.format(Locale.getDefault(), " (x%d)", powerUp.getMultiplier());
        SpannableString multiplierText = new SpannableString(tv.getText() + powerTagText);
        int orangeSpanStart = tv.getText().length();
        int orangeSpanEnd = orangeSpanStart + powerTagText.length();
        multiplierText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.powerup_orange)),
          orangeSpanStart, orangeSpanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(multiplierText);
      }
    } else {
      timelineCircle.setBorderColor(context.getResources()
        .getColor(R.color.redesign_text_color));
    }
  }

  /**
   * Zero counts as positive, so it gets the positive colour.
   */
  private static void setPointsToTextView(Context context, TextView tv, int points) {
    tv.setText(getPointString(points, context));
    int colorResId = points >= 0 ? R.color.positive_points : R.color.negative_points;
    tv.setTextColor(ContextCompat.getColor(context, colorResId));
  }

  /**
   * Only exactly 1 uses the singular label. For example, 1 gives "+1" and the R.string.pt label, 0
   * gives "+0" and R.string.pts, and -1 gives "-1" and R.string.pts because only the plus sign is
   * added by hand.
   */
  private static String getPointString(int pts, Context ctx) {
    int ptLabelResId = pts == 1 ? R.string.pt : R.string.pts;
    if (pts >= 0) {
      return String.format("+%d " + ctx.getResources().getString(ptLabelResId), pts);
    }
    return String.format("%d " + ctx.getResources().getString(ptLabelResId), pts);
  }

  /**
   * Holds one timeline row with mirrored left and right halves; only the half matching the card
   * position is shown.
   */
  private class ActionFeedHolder extends RecyclerView.ViewHolder {
    private TextView mActionFeedRowTvLeft;
    private TextView mActionFeedRowTvPointsLeft;
    private TextView mActionFeedRowTvPointsRight;
    private TextView mActionFeedRowTvRight;
    private View mRootLeft;
    private View mRootRight;
    private TimelineCircle mTimeLineCircle;
    private TextView mTimeLineTime;

    public ActionFeedHolder(View itemView) {
      super(itemView);
      assignViews(itemView);
    }

    public void assignViews(View v) {
      mActionFeedRowTvLeft = (TextView) v.findViewById(R.id.action_feed_row_tv_left);
      mActionFeedRowTvRight = (TextView) v.findViewById(R.id.action_feed_row_tv_right);

      mActionFeedRowTvPointsLeft = (TextView) v.findViewById(R.id.action_feed_row_points_tv_left);
      mActionFeedRowTvPointsRight = (TextView) v.findViewById(R.id.action_feed_row_points_tv_right);

      mRootLeft = v.findViewById(R.id.action_feed_row_root_left);
      mRootRight = v.findViewById(R.id.action_feed_row_root_right);

      mTimeLineCircle = (TimelineCircle) v.findViewById(R.id.timeline_dot);
      mTimeLineTime = (TextView) v.findViewById(R.id.timeline_time);
    }

    /**
     * Position 1 fills the left half and position 2 the right. The other half is made INVISIBLE so
     * it keeps its space. Any other position leaves both halves as the last binding set them and
     * only updates the time.
     */
    public void setAction(GameFeedActionItemVM action, PartyVM party) {
      switch (action.getCardPosition()) {
        case 1:
          mRootLeft.setVisibility(View.VISIBLE);
          mRootRight.setVisibility(View.INVISIBLE);

          mActionFeedRowTvLeft.setText(DynamicLocalisationHelper.DEFAULT.getActionName(action.getActionType().getName()));
          setPointsToTextView(mContext, mActionFeedRowTvPointsLeft, action.getFootballerPickAction().getScore());
          // The party is asked for the power-up only when the pick has a power-up id; otherwise
          // null is passed, which resets the border colour.
          PartyFootballerPowerUp powerUp = action.getFootballerPickAction().getPowerupId() != null ?
            party.getPowerUp(action.getFootballerPickAction().getPowerupId()) : null;
          handlePowerUps(mContext, mActionFeedRowTvPointsLeft, powerUp, mTimeLineCircle);
          break;

        case 2:
          mRootRight.setVisibility(View.VISIBLE);
          mRootLeft.setVisibility(View.INVISIBLE);

          mActionFeedRowTvRight.setText(DynamicLocalisationHelper.DEFAULT.getActionName(action.getActionType().getName()));
          setPointsToTextView(mContext, mActionFeedRowTvPointsRight, action.getFootballerPickAction().getScore());
          PartyFootballerPowerUp powerUp2 = action.getFootballerPickAction().getPowerupId() != null ?
            party.getPowerUp(action.getFootballerPickAction().getPowerupId()) : null;
          handlePowerUps(mContext, mActionFeedRowTvPointsRight, powerUp2, mTimeLineCircle);
          break;

      }
      // The match time is turned into a string and put into the minute format, with a leading
      // space.
      mTimeLineTime.setText(" " + mTimeLineTime.getResources()
        .getString(R.string.format_timeline_min, action.getActionMatchTime() + ""));
    }
  }

  /**
   * Shows one footballer's name, points and trade icon on the side given by the card position.
   */
  private class SummaryFeedHolder extends RecyclerView.ViewHolder {
    private TextView mActionFeedRowTvLeft;
    private TextView mActionFeedRowTvRight;
    private View mActionFeedRowIvTradeLeft;
    private View mActionFeedRowIvTradeRight;
    private ViewGroup mRootLeft;
    private ViewGroup mRootRiht;
    private TextView mActionFeedRowTvPointLeft;
    private TextView mActionFeedRowTvPointRight;
    private TextView mTimeLineTime;

    public SummaryFeedHolder(View itemView) {
      super(itemView);

      assignViews(itemView);
    }

    private void assignViews(View v) {
      mActionFeedRowTvLeft = (TextView) v.findViewById(R.id.action_summary_row_tv_left);
      mActionFeedRowTvPointLeft = (TextView) v.findViewById(R.id.action_summary_row_tv_point_left);
      mActionFeedRowTvRight = (TextView) v.findViewById(R.id.action_summary_row_tv_right);
      mActionFeedRowTvPointRight = (TextView) v.findViewById(R.id.action_summary_row_tv_point_right);
      mActionFeedRowIvTradeLeft = v.findViewById(R.id.action_summary_row_iv_trade_left);
      mActionFeedRowIvTradeRight = v.findViewById(R.id.action_summary_row_iv_trade_right);
      mRootLeft = (ViewGroup) v.findViewById(R.id.action_summary_row_root_left);
      mRootRiht = (ViewGroup) v.findViewById(R.id.action_summary_row_root_right);
      mTimeLineTime = (TextView) v.findViewById(R.id.timeline_time);
    }

    /**
     * The name on the hidden side is INVISIBLE so it keeps its space, while the points and icon on
     * that side are GONE. A missing footballer info shows an empty name.
     */
    public void setSummary(GameFeedSubSummaryItemVM summary) {
      switch (summary.getCardPosition()) {
        case 1:
          mActionFeedRowTvLeft.setVisibility(View.VISIBLE);
          mActionFeedRowTvRight.setVisibility(View.INVISIBLE);
          mActionFeedRowTvPointLeft.setVisibility(View.VISIBLE);
          mActionFeedRowTvPointRight.setVisibility(View.GONE);
          mActionFeedRowTvLeft.setText(summary.getFootballerInfo() != null ?
            summary.getFootballerInfo().getName() : "");
          setPointsToTextView(mContext, mActionFeedRowTvPointLeft, summary.getPointsEarned());
          mActionFeedRowIvTradeLeft.setVisibility(View.VISIBLE);
          mActionFeedRowIvTradeRight.setVisibility(View.GONE);
          break;
        case 2:
          mActionFeedRowTvRight.setVisibility(View.VISIBLE);
          mActionFeedRowTvLeft.setVisibility(View.INVISIBLE);
          mActionFeedRowTvPointLeft.setVisibility(View.GONE);
          mActionFeedRowTvPointRight.setVisibility(View.VISIBLE);
          mActionFeedRowTvRight.setText(summary.getFootballerInfo() != null ?
            summary.getFootballerInfo().getName() : "");
          setPointsToTextView(mContext, mActionFeedRowTvPointRight, summary.getPointsEarned());
          mActionFeedRowIvTradeLeft.setVisibility(View.GONE);
          mActionFeedRowIvTradeRight.setVisibility(View.VISIBLE);
          break;

      }

      mTimeLineTime.setText(" " + mTimeLineTime.getResources()
        .getString(R.string.format_timeline_min, summary.getMatchTime() + ""));
    }
  }

  /**
   * Shows the start or end of a power-up with its title, icon and coloured timeline border.
   */
  private class PowerUpEventFeedHolder extends RecyclerView.ViewHolder {
    private TextView actionFeedPowerupLeft;
    private TextView actionFeedPowerupRight;
    private TextView actionFeedPowerupLeftState;
    private TextView actionFeedPowerupRightState;
    private ImageView actionFeedPowerupIcon;
    private TimelineCircle actionFeeedTimelineCircle;
    private TextView mTimeLineTime;
    private int defaultLeftStateTextColor;
    private int defaultRightStateTextColor;

    public PowerUpEventFeedHolder(View itemView) {
      super(itemView);
      assignViews(itemView);
    }

    private void assignViews(View root) {
      actionFeedPowerupLeft = (TextView) root.findViewById(R.id.action_feed_powerup_left);
      actionFeedPowerupLeftState = (TextView) root.findViewById(R.id.action_feed_powerup_left_state);
      actionFeedPowerupRight = (TextView) root.findViewById(R.id.action_feed_powerup_right);
      actionFeedPowerupRightState = (TextView) root.findViewById(R.id.action_feed_powerup_right_state);

      actionFeedPowerupIcon = (ImageView) root.findViewById(R.id.action_feed_powerup_icon);
      actionFeeedTimelineCircle = (TimelineCircle) root.findViewById(R.id.timeline_dot);
      mTimeLineTime = (TextView) root.findViewById(R.id.timeline_time);
      // Records the layout's original state-label colours once, so each binding can remove a
      // frozen tint left by a recycled row.
      defaultLeftStateTextColor = actionFeedPowerupLeftState.getCurrentTextColor();
      defaultRightStateTextColor = actionFeedPowerupRightState.getCurrentTextColor();
    }

    /**
     * Power-up rows show no match minute, so any time left by a recycled row is cleared.
     */
    public void setPowerUpEvent(GameFeedPowerUpItemVM powerUpEvent, Match match) {

      mTimeLineTime.setText("");

      // When the factory returns no model, the title falls back to the generic power-ups label.
      PowerUpSelectionModel model = PowerUpSelectionModelFactory.createPowerUp(powerUpEvent.getPowerUp().getPowerUpType());
      int titleRes = R.string.powerups_button_lbl;
      if (model != null) {
        titleRes = model.getTitleResId();
      }

      switch (powerUpEvent.getCardPosition()) {
        case 1:
          actionFeedPowerupLeft.setText(titleRes);
          actionFeedPowerupLeftState.setText(powerUpEvent.isEndEvent() ? R.string.ended : R.string.started);
          actionFeedPowerupLeft.setVisibility(View.VISIBLE);
          actionFeedPowerupLeftState.setVisibility(View.VISIBLE);
          actionFeedPowerupRight.setVisibility(View.GONE);
          actionFeedPowerupRightState.setVisibility(View.GONE);
          break;

        case 2:
          actionFeedPowerupRight.setText(titleRes);
          actionFeedPowerupRightState.setText(powerUpEvent.isEndEvent() ? R.string.ended : R.string.started);
          actionFeedPowerupLeft.setVisibility(View.GONE);
          actionFeedPowerupRight.setVisibility(View.VISIBLE);
          actionFeedPowerupRightState.setVisibility(View.VISIBLE);
          actionFeedPowerupLeftState.setVisibility(View.GONE);
          break;
      }

      if (model != null) {
        actionFeedPowerupIcon.setImageResource(model.getImageResId());
      }
      // The default colours are restored first so that only the Freeze branch below tints the
      // labels.
      actionFeedPowerupLeftState.setTextColor(defaultLeftStateTextColor);
      actionFeedPowerupRightState.setTextColor(defaultRightStateTextColor);

      // The border colour depends on the power-up type: Double gets its own colour, Freeze gets
      // the frozen colour plus the activated-freeze icon and frozen state labels, and any other
      // type gets the special-points colour.
      if (powerUpEvent.getPowerUp().getPowerUpType() == PowerUpType.Double) {
        actionFeeedTimelineCircle.setBorderColor(mContext.getResources()
          .getColor(R.color.timeline_circle_double_points));

      } else if (powerUpEvent.getPowerUp().getPowerUpType() == PowerUpType.Freeze) {

        actionFeeedTimelineCircle.setBorderColor(mContext.getResources()
          .getColor(R.color.frozen));
        actionFeedPowerupIcon.setImageResource(R.drawable.powerup_freeze_activated);
        actionFeedPowerupLeftState.setTextColor(mContext.getResources()
          .getColor(R.color.frozen));
        actionFeedPowerupRightState.setTextColor(mContext.getResources()
          .getColor(R.color.frozen));

      } else {
        actionFeeedTimelineCircle.setBorderColor(mContext.getResources()
          .getColor(R.color.timeline_circle_special_points));
      }
    }
  }

  /**
   * The progress row's layout needs no binding, so this holder keeps no views.
   */
  private class ProgressFeedHolder extends RecyclerView.ViewHolder {
    public ProgressFeedHolder(View itemView) {
      super(itemView);
    }
  }
}
