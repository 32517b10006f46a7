/*
 * Holds the settings a dialog is built from: a header message, a list of custom views, a
 * simple-view flag with icon, message and button label resource ids, header and body color
 * resources, a flag for custom button handling and a bundle of result arguments. Each field is set
 * and read through its own plain accessor. resourceToUri is a static helper that turns a resource
 * id into a URI.
 */
package com.jalrario.ultimatefanandroid.game.presenters;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;

import java.util.List;
import java.util.Locale;

public class UFLDialogViewModel {


    private String headerMessage;
    private List<View> views;
    /**
     * Unset fields keep Java defaults: false for the flags, 0 for the resource ids and colors, and
     * null for the message, the views and the bundle.
     */
    private boolean simpleView;
    @DrawableRes
    private int simpleViewIconResId;
    @StringRes
    private int simpleViewMessageResId;
    private Bundle argumentsForResult;
    @StringRes
    private int simpleViewPositiveBtnLabelRes;
    @StringRes
    private int negativeBtnLabelRes;
    private boolean customBtnClickAction;
    private int headerColorRes;
    private int bodyColorRes;

    public String getHeaderMessage() {
        return headerMessage;
    }

    public void setHeaderMessage(String headerMessage) {
        this.headerMessage = headerMessage;
    }

    public List<View> getViews() {
        return views;
    }

    public void setViews(List<View> views) {
        this.views = views;
    }

    public static Uri resourceToUri(Context context, int resID) {
        return Uri.parse(String.format(Locale.ENGLISH, ContentResolver.SCHEME_ANDROID_RESOURCE + "://%s/%d", context.getPackageName(), resID));
    }

    public void setSimpleView(boolean simpleView) {
        this.simpleView = simpleView;
    }

    public boolean isSimpleView() {
        return simpleView;
    }

    public void setSimpleViewIconResId(@DrawableRes int simpleViewIconResId) {
        this.simpleViewIconResId = simpleViewIconResId;
    }

    public int getSimpleViewIconResId() {
        return simpleViewIconResId;
    }

    public void setSimpleViewMessageResId(@StringRes int simpleViewMessageResId) {
        this.simpleViewMessageResId = simpleViewMessageResId;
    }

    public int getSimpleViewMessageResId() {
        return simpleViewMessageResId;
    }

    public Bundle getArgumentsForResult() {
        return argumentsForResult;
    }

    public void setArgumentsForResult(Bundle argumentsForResult) {
        this.argumentsForResult = argumentsForResult;
    }

    public void setSimpleViewPositiveBtnLabelRes(@StringRes int simpleViewPositiveBtnLabelRes) {
        this.simpleViewPositiveBtnLabelRes = simpleViewPositiveBtnLabelRes;
    }

    public int getSimpleViewPositiveBtnLabelRes() {
        return simpleViewPositiveBtnLabelRes;
    }

    public boolean isCustomBtnClickAction() {
        return customBtnClickAction;
    }

    public void setCustomBtnClickAction(boolean customBtnClickAction) {
        this.customBtnClickAction = customBtnClickAction;
    }

    /**
     * Specify header background color for dialog
     */
    public void setHeaderColor(int headerColorId) {
        // Stored in headerColorRes, the field that getHeaderColorRes returns.
        this.headerColorRes = headerColorId;
    }

    /**
     * Return dialog header color
     */
    public int getHeaderColorRes() {
        return this.headerColorRes;
    }

    public int getBodyColorRes() {
        return bodyColorRes;
    }

    public void setBodyColorRes(int bodyColorRes) {
        this.bodyColorRes = bodyColorRes;
    }

    /**
     * Sets the same negativeBtnLabelRes field that getNegativeBtnLabelRes reads, even though the
     * setter and getter names differ.
     */
    public void setSimpleViewNegativeeBtnLabelRes(@StringRes int negativeBtnLabelRes) {
        this.negativeBtnLabelRes = negativeBtnLabelRes;
    }

    public int getNegativeBtnLabelRes() {
        return negativeBtnLabelRes;
    }
}
