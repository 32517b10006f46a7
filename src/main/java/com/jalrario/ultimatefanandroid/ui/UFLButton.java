/*
 * A horizontal button made of an icon and a text label, inflated from view_button into itself and
 * styled from layout attributes. The constructor reads the platform text attribute and the custom
 * UFLButton attributes (icon, background, font, caps, size, color) and applies them to the two
 * child views. The background resource id chosen there, or later through setBtnBackround, is kept
 * in a field so setEnabled can switch between that drawable and the disabled one.
 */
package com.jalrario.ultimatefanandroid.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.PxConvertion;

/**
 * Represents a view with image of icon and text
 */
public class UFLButton extends LinearLayout {

  /**
   * Background drawable to restore when the button is enabled; init sets it to button_background
   * if no btnBackground attribute is given, and setBtnBackround replaces it.
   */
  private int backgroundResId;

  /**
   * Must run after view_button has been inflated into this layout, otherwise neither child id is
   * found.
   */
  private void assignViews() {
    uflBtnIcon = (ImageView) findViewById(R.id.ufl_btn_icon);
    uflBtnLabel = (TextView) findViewById(R.id.ufl_btn_label);
  }

  private ImageView uflBtnIcon;
  private TextView uflBtnLabel;


  public UFLButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);

  }

  /**
   * Inflates the children first, because every attribute below is applied to the icon or the
   * label.
   */
  private void init(Context context, AttributeSet attrs) {
    setOrientation(LinearLayout.HORIZONTAL);
    LayoutInflater.from(context).inflate(R.layout.view_button, this, true);

    assignViews();

    // Reads only the platform text attribute here; getText(0) refers to the first entry of the
    // requested array, android.R.attr.text.
    TypedArray a = context.getTheme().obtainStyledAttributes(
        attrs,
        new int[]{android.R.attr.text, android.R.attr.textSize},
        0, 0);

    try {
      // Without a text attribute the label keeps whatever text the inflated layout gave it.
      if (a.getText(0) != null) {
        uflBtnLabel.setText(a.getText(0));
      }
    } finally {
      a.recycle();
    }

    a = context.getTheme().obtainStyledAttributes(
        attrs,
        R.styleable.UFLButton,
        0, 0);

    try {
      // indexes into R.styleable.UFLButton
      int iconId = a.getResourceId(R.styleable.UFLButton_btnIcon, 0);
      backgroundResId = a.getResourceId(R.styleable.UFLButton_btnBackground, 0);
      String fontName = a.getString(R.styleable.UFLButton_btnFont);
      // Caps default to true, so a label shows upper case unless btnAllCaps is set to false.
      boolean allCaps = a.getBoolean(R.styleable.UFLButton_btnAllCaps, true);
      // -1 marks an absent size, so the layout's own value stays. An absent color is detected with
      // hasValue, since opaque white is also -1 as an int.
      int textSize = a.getDimensionPixelSize(R.styleable.UFLButton_btnTextSize, -1);
      int labelTextColor = a.getColor(R.styleable.UFLButton_btnTextColor, -1);
      if (iconId != 0) {
        uflBtnIcon.setImageResource(iconId);
      }

      // The font attribute is used as a file path inside the app's assets.
      if (fontName != null) {
        uflBtnLabel.setTypeface(Typeface.createFromAsset(context.getAssets(), fontName));
      }

      if (textSize != -1) {
        uflBtnLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
      }

      uflBtnLabel.setAllCaps(allCaps);

      // A missing btnBackground resolves to 0, so the default drawable is used and is also what
      // setEnabled(true) later restores.
      if (backgroundResId == 0) {
        backgroundResId = R.drawable.button_background;
      }

      if (a.hasValue(R.styleable.UFLButton_btnTextColor)) {
        uflBtnLabel.setTextColor(labelTextColor);
      }


      setBtnBackground(getResources().getDrawable(backgroundResId));


    } finally {
      a.recycle();
    }
  }

  /**
   * API 16 and later use setBackground; older versions fall back to setBackgroundDrawable.
   */
  private void setBtnBackground(Drawable drawable) {
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
      setBackground(drawable);
    } else {
      //Deprecated way
      setBackgroundDrawable(drawable);
    }
  }

  /**
   * Disabling shows button_background_disabled; enabling reloads the remembered backgroundResId,
   * so any background set by setBtnBackround comes back.
   */
  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    int backgroundId;
    backgroundId = enabled ? backgroundResId : R.drawable.button_background_disabled;
    setBtnBackground(getResources().getDrawable(backgroundId));
  }

  public CharSequence getText() {
    return uflBtnLabel.getText();
  }

  public void setText(@StringRes int resId) {
    uflBtnLabel.setText(resId);
  }

  /**
   * A resource id of 0 clears the icon instead of loading a resource.
   */
  public void setIcon(@DrawableRes int resId) {
    if (resId == 0) {
      uflBtnIcon.setImageDrawable(null);
    } else {
      uflBtnIcon.setImageResource(resId);
    }
  }

  /**
   * Stores the id as well as drawing it, so a later setEnabled(true) shows this background and not
   * the one from the layout.
   */
  public void setBtnBackround(@DrawableRes int resId){
    backgroundResId = resId;
    setBtnBackground(getResources().getDrawable(resId));
  }

  /**
   * Takes a color resource id and resolves it to a color value before applying it.
   */
  public void setBtnLabelColor(@ColorRes int colorId){
    uflBtnLabel.setTextColor(ContextCompat.getColor(getContext(),colorId));
  }

    public void setText(String text) {
        uflBtnLabel.setText(text);
    }

    public void setText(SpannableString text){
      uflBtnLabel.setText(text);
    }

    /**
     * Exposes the label for callers that need settings these methods don't cover.
     */
    public TextView getLabelTextView(){
      return uflBtnLabel;
    }

    /**
     * Replaces the drawable with a transparent color without changing backgroundResId, so a later
     * setEnabled call puts the stored drawable back.
     */
    public void hideBackground(){
      setBackgroundColor(ContextCompat.getColor(getContext(),R.color.transparent));
    }

  /**
   * Gives the icon 24dp by 24dp FrameLayout params with a 24dp start margin, vertically centered,
   * replacing its previous layout params.
   */
  public void makeIconBigger() {
    int widthHeight24 = (int) PxConvertion.convertDpToPixel(24,getContext());;
    FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(widthHeight24, widthHeight24);
    lParams.width = widthHeight24;
    lParams.height = widthHeight24;
    int margin30 = (int)PxConvertion.convertDpToPixel(24,getContext());
    lParams.setMargins(margin30, 0, 0, 0);
    lParams.gravity = Gravity.CENTER_VERTICAL;
    uflBtnIcon.setLayoutParams(lParams);
  }

    /**
     * Goes through setBtnBackround so the green background survives a disable and re-enable.
     */
    public void setGreenBtnMode() {
        setBtnBackround(R.drawable.btn_bg_green);
    }

    public void setDefaultBtnMode() {
        setBtnBackround(R.drawable.button_background);
    }
}
