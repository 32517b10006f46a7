/*
 * Provides a horizontal list row made of an icon, an optional background image behind the icon,
 * and a text label, all inflated from its own layout. Its setters change the label, the icon and
 * their colors, and changeToNewLook switches to a flat style.
 */
package com.jalrario.ultimatefanandroid.home.ui;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;

public class RowUFLListItemWithIcon extends LinearLayout {

    private ImageView iconBg;
    private ImageView icon;
    private TextView label;

    public RowUFLListItemWithIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.row_ufl_list_item_with_icon_iternal, this, true);
        // Gravity and orientation are set in code on the row itself, so they apply whatever the
        // XML declaring the row specifies.
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);

        iconBg = (ImageView) findViewById(R.id.row_how_to_play_menu_item_icon_bg);
        icon = (ImageView) findViewById(R.id.row_how_to_play_menu_item_icon);
        label = (TextView) findViewById(R.id.row_how_to_play_menu_item_label);
    }

    public void setLabel(@StringRes int stringId) {
        label.setText(stringId);
    }

    /**
     * Takes a resolved color value, not a resource id, unlike setLabel, which takes a string
     * resource id.
     */
    public void setLabelColor(@ColorInt int color) {
        label.setTextColor(color);
    }

    public void setIcon(@DrawableRes int icon) {
        this.icon.setImageResource(icon);
    }

    public void setIconColorFilter(@ColorInt int color) {
        icon.setColorFilter(color);
    }

    public void showIconBg(boolean isVisible) {
        iconBg.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * Hides the icon background and tints both the icon and the label with popups_body_color,
     * resolved once per call.
     */
    public void changeToNewLook(){
        showIconBg(false);
        setIconColorFilter(getNewColor());
        setLabelColor(getNewColor());
    }

    private int getNewColor() {
        return ContextCompat.getColor(getContext(), R.color.popups_body_color);
    }
}
