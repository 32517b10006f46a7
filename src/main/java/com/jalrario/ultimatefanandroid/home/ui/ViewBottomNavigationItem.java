/*
 * Shows one bottom-navigation entry as a vertical icon and label inflated from a layout. The
 * setters change its text and icon, and setItemSelected tints both the label and the icon accent
 * when selected and white when not.
 */
package com.jalrario.ultimatefanandroid.home.ui;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;

public class ViewBottomNavigationItem extends LinearLayout {
    private TextView label;
    private ImageView icon;

    public ViewBottomNavigationItem(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        // Vertical, so the icon and label stack in the order the inner layout declares them.
        setOrientation(VERTICAL);
        final View inflate = LayoutInflater.from(context).inflate(R.layout.view_bottom_navigation_item_internal, this, true);
        label = inflate.findViewById(R.id.bottom_navigation_item_label);
        icon = inflate.findViewById(R.id.bottom_navigation_item_icon);
        // Starts with the same white tint that setItemSelected(false) applies.
        icon.setColorFilter(ContextCompat.getColor(context, R.color.general_white));
    }

    public void setItemLabel(final String label) {
        this.label.setText(label);
    }

    /**
     * This overload takes a string resource id; the int type keeps it apart from the String
     * overload.
     */
    public void setItemLabel(@StringRes final int label) {
        this.label.setText(label);
    }

    public void setItemSelected(final boolean isCurrentItem) {
        // The same colour goes to the text and to the icon's colour filter, so the two always
        // change together.
        label.setTextColor(ContextCompat.getColor(label.getContext(), isCurrentItem ? R.color.accent : R.color.general_white));
        icon.setColorFilter(ContextCompat.getColor(label.getContext(), isCurrentItem ? R.color.accent : R.color.general_white));
    }

    public void setItemIcon(@DrawableRes final int icResource) {
        icon.setImageResource(icResource);
    }
}
