/*
 * Builds bottom-style DialogPlus dialogs whose content is a partial view. createPowerUpDialog
 * inflates a PowerUpPartialView, feeds it the party, match and match info, and wraps it in a
 * dialog through createDialogPlusWith, which adds a header from prepareHeader and closes on its
 * close button. The view and the dialog are linked both ways: the dialog uses the view's
 * back-press and dismiss listeners, and the view gets a callback that dismisses the dialog.
 */
package com.jalrario.ultimatefanandroid.ui;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnBackPressListener;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.PxConvertion;
import com.jalrario.ultimatefanandroid.core.API.Model.PowerUpsMatchInfo;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.MatchVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PartyVM;
import com.jalrario.ultimatefanandroid.game.ui.PowerUpPartialView;
import com.jalrario.ultimatefanandroid.game.ui.TradePartialView;

public class UFLPartialViewDialog{

  /**
   * Content height in dp; it is converted to pixels before being passed as the dialog's content
   * height.
   */
  private static final int DIALOG_HEIGHT = 484;

  public static DialogPlus createPowerUpDialog(PowerUpsMatchInfo matchInfo,
                                               MatchVM match,
                                               Context context,
                                               PartyVM party,
                                               PowerUpPartialView.PowerUpUseResultListener powerUpResultListener,
                                               TradePartialView.OnTradeExecutedListener tradeExecutedListener) {


    LayoutInflater inflater = LayoutInflater.from(context);

    // Inflated without a parent, since DialogPlus attaches it through the ViewHolder.
    final PowerUpPartialView view = (PowerUpPartialView) inflater.inflate(R.layout.view_power_up_list, null);

    view.setParty(party);
    view.setMatch(match);
    view.setMatchInfo(matchInfo);
    view.setOnTradeExecutedListener(tradeExecutedListener);

    // Header uses the power-ups label with a close button, white background, not expanded and no
    // padding.
    final DialogPlus dialog = createDialogPlusWith(context, new ViewHolder(view), R.string.powerups_button_lbl, true,
        R.color.general_white, view.getOnBackPressedListener(), view.getOnDismissListener(), false, 0,
        (int) PxConvertion.convertDpToPixel(DIALOG_HEIGHT, context));

    // Set after the dialog exists because the dismiss callback captures the final dialog
    // reference.
    view.setPowerUpResultListener(powerUpResultListener);
    view.setDismissListener(new PowerUpPartialView.DialogPlusDismissListener() {
      @Override
      public void onDialogDismiss() {
        dialog.dismiss();
      }
    });

    return dialog;
  }

  /**
   * Lets a caller push a newer party into an open power-up dialog without rebuilding it.
   */
  public static void updatePartyInPowerUpPartialView(DialogPlus dialog, PartyVM party) {

    // Rejects dialogs whose content is not a PowerUpPartialView, such as one built with a
    // different holder view, with a RuntimeException.
    if (!(dialog.getHolderView() instanceof PowerUpPartialView)) {
      throw new RuntimeException("View holder must be instance of PowerUpPartialView");
    }
    PowerUpPartialView puView = (PowerUpPartialView) dialog.getHolderView();

    puView.setParty(party);

  }


  /**
   * Common builder for the partial-view dialogs; the header, click handling and content height are
   * set here so each factory passes only its own values.
   */
  private static DialogPlus createDialogPlusWith(Context context,
                                                 ViewHolder holder,
                                                 @StringRes int headerStringRedId,
                                                 boolean shouldShowCloseBtn,
                                                 @ColorRes int backgroundColorId,
                                                 OnBackPressListener backPressListener,
                                                 @Nullable OnDismissListener dismissListener,
                                                 boolean isDialogExpanded,
                                                 int padding,
                                                 int height) {

    DialogPlus dialog = DialogPlus.newDialog(context)
        .setContentHolder(holder)
        .setHeader(prepareHeader(context, headerStringRedId, shouldShowCloseBtn))
        .setBackgroundColorResId(backgroundColorId)
        .setOnBackPressListener(backPressListener)
        .setOnClickListener(new OnClickListener() {

          // Every click inside the dialog reaches this listener; only the header close button
          // dismisses, others are ignored.
          @Override
          public void onClick(DialogPlus dialog, View view) {
            if (view.getId() == R.id.general_header_close_btn)
              dialog.dismiss();
          }
        }).setOnDismissListener(dismissListener)
        .setExpanded(isDialogExpanded)
        .setPadding(padding, padding, padding, padding)
        .setContentHeight(height)
        .create();

    return dialog;

  }

  /**
   * Inflates the header layout and configures the GeneralHeader found inside it, returning the
   * outer root view that DialogPlus shows above the content.
   */
  private static View prepareHeader(Context context, @StringRes int headerTextId, boolean shouldShowCloseBtn) {
    LayoutInflater inflater = LayoutInflater.from(context);

    View header = inflater.inflate(R.layout.view_partial_view_header, null);

    GeneralHeader viewHeader = (GeneralHeader) header.findViewById(R.id.partial_view_header);
    viewHeader.setHeaderText(headerTextId);
    viewHeader.showCloseBtn(shouldShowCloseBtn);

    return header;
  }


}
