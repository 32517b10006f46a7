/*
 * Header bar that inflates its own layout into this FrameLayout, then sets the title text and the
 * visibility of two separators and a close button from XML attributes. Clicks on the close button
 * go to an optional listener, and the show and set methods change the same views later.
 */
package com.jalrario.ultimatefanandroid.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;

public class GeneralHeader extends FrameLayout implements View.OnClickListener {

    /**
     * Positions in the R.styleable.GeneralHeader array, not attribute ids; they must match that
     * array's order, which places the close button before the top separator.
     */
    private static final int HEADER_TITLE = 0;
    private static final int SHOW_BOTTOM_SEPARATOR = 1;
    private static final int SHOW_TOP_SEPARATOR = 3;
    private static final int SHOW_CLOSE_BTN = 2;

    private TextView generalHeaderTv;
    private View bottomSeparator;
    private View closeBtn;
    private View topSeparator;
    private OnCloseBtnListener closeBtnListener;

    public GeneralHeader(Context context) {
        super(context);
        init(context, null);
    }

    public GeneralHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The views must be inflated before assignViews looks them up and before the listener and
        // attributes are applied.
        LayoutInflater.from(context).inflate(R.layout.view_general_header, this, true);
        assignViews();
        closeBtn.setOnClickListener(this);
        retrieveStyleables(context, attrs);
    }

    private void retrieveStyleables(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GeneralHeader);
        try {
            // Literal text wins; otherwise a string resource id is tried, and with neither the
            // layout's own text stays.
            if (typedArray.getText(HEADER_TITLE) != null) {
                generalHeaderTv.setText(typedArray.getText(HEADER_TITLE));
            } else if (typedArray.getResourceId(HEADER_TITLE, 0) != 0) {
                generalHeaderTv.setText(typedArray.getResourceId(HEADER_TITLE, 0));
            }
            // Without attributes, as from the one-argument constructor, the bottom separator shows
            // while the top separator and close button stay hidden.
            bottomSeparator.setVisibility(typedArray.getBoolean(SHOW_BOTTOM_SEPARATOR, true) ? VISIBLE : GONE);
            topSeparator.setVisibility(typedArray.getBoolean(SHOW_TOP_SEPARATOR, false) ? VISIBLE : GONE);
            closeBtn.setVisibility(typedArray.getBoolean(SHOW_CLOSE_BTN, false) ? VISIBLE : GONE);
        } finally {
            typedArray.recycle();
        }
    }

    public void setHeaderText(int headerId) {
        generalHeaderTv.setText(getResources().getString(headerId));
    }

    private void assignViews() {
        generalHeaderTv = (TextView) findViewById(R.id.general_header_tv);
        bottomSeparator = findViewById(R.id.general_header_bottom_separator);
        topSeparator = findViewById(R.id.general_header_top_separator);
        closeBtn = findViewById(R.id.general_header_close_btn);
    }

    public void setCloseBtnListener(OnCloseBtnListener closeBtnListener) {
        this.closeBtnListener = closeBtnListener;
    }

    public interface OnCloseBtnListener {
        void closeBtnClicked();
    }

    @Override
    public void onClick(View v) {
        // The id and null checks mean clicks are ignored when no listener is set.
        if (v.getId() == R.id.general_header_close_btn && closeBtnListener != null) {
            closeBtnListener.closeBtnClicked();
        }
    }

    public void showCloseBtn(boolean show) {
        closeBtn.setVisibility(show ? VISIBLE : GONE);
    }

    public void showBottomDivider(boolean show) {
        bottomSeparator.setVisibility(show ? VISIBLE : GONE);
    }
}
