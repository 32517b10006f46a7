/*
 * A SwipeRefreshLayout that shows a "last update" label following its pull indicator. The label
 * view is inflated once and, on first attachment, added to the parent FrameLayout or
 * RelativeLayout rather than to this layout. A scroll listener registered while attached moves the
 * label to just below the last ImageView child and fades it by that child's position;
 * updateTimeChanged fills in the text and makes the label visible.
 */
package com.jalrario.ultimatefanandroid.ui;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.game.OnUpdateTimeChanged;

import timber.log.Timber;

public class UpdateTimeSwipeRefreshLayout extends SwipeRefreshLayout implements OnUpdateTimeChanged {

  /**
   * Stays true after detaching so the label is never added to the parent twice.
   */
  private boolean updateAdded;
  private View updateTimeContainer;
  private TextView lastUpdate;
  private boolean scrollAdded;
  private String updateTime;
  private ImageView circleImageView;

  public UpdateTimeSwipeRefreshLayout(Context context) {
    super(context);
    init(context);
  }

  public UpdateTimeSwipeRefreshLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  private void init(Context context) {

    // Inflated with attachToRoot false because it is added to the parent later, in
    // onAttachedToWindow.
    updateTimeContainer = LayoutInflater.from(context).inflate(R.layout.last_update_time, this, false);
    lastUpdate = (TextView) updateTimeContainer.findViewById(R.id.last_update_tv_time);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    if (!updateAdded && getParent() instanceof FrameLayout) {
      ((FrameLayout) getParent()).addView(updateTimeContainer);
      updateAdded = true;
    }else if(!updateAdded && getParent() instanceof RelativeLayout){
      ((RelativeLayout) getParent()).addView(updateTimeContainer);
      updateAdded = true;
    } else if (!updateAdded) {
      Timber.e("Parent has to be Frame or Relative layout");
      return;
    }

    // Reset on detach, so each attachment registers the listener once.
    if (!scrollAdded) {
      getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
      scrollAdded = true;
    }
  }


  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
    scrollAdded = false;
  }

  private ViewTreeObserver.OnScrollChangedListener scrollChangedListener =
      new ViewTreeObserver.OnScrollChangedListener() {

        @Override
        public void onScrollChanged() {
          if (isShown()) {
            // Found once and cached; when several children are ImageViews, the loop keeps the last
            // one.
            if (circleImageView == null) {
              for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof ImageView) {
                  circleImageView = (ImageView) getChildAt(i);
                }
              }
            }
            // Alpha grows with the bottom edge of that child; a 40px tall child at y=20 gives
            // 60/120, so alpha 0.5, and at y=80 it reaches 1.
            float fadeMeasure = (circleImageView.getMeasuredHeight() + circleImageView.getY()) / 120;
            updateTimeContainer.setAlpha(fadeMeasure);

            // Keeps the label's top aligned with the bottom edge of the indicator child.
            updateTimeContainer.setY(circleImageView.getY() + circleImageView.getMeasuredHeight());
          }
        }
      };


  /**
   * Inserts the given time into the game_last_update format string and shows the label if it was
   * hidden with GONE.
   */
  @Override
  public void updateTimeChanged(String time) {
    this.updateTime = time;
    lastUpdate.setText(String.format(getResources().getString(R.string.game_last_update), time));
    if (updateTimeContainer.getVisibility() == GONE) {
      updateTimeContainer.setVisibility(VISIBLE);
    }

  }
}
