/*
 * Makes a tap anywhere on this layout focus one of its EditText children and ask for the soft
 * keyboard. After inflation it picks one EditText among its direct children and keeps it in
 * mEditText. The click listener set at the same time reads that field, so the whole layout acts as
 * a larger touch target for the text field.
 */
package com.jalrario.ultimatefanandroid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import timber.log.Timber;

public class DispatchClickLinearLayout extends LinearLayout {
    private EditText mEditText;

    public DispatchClickLinearLayout(Context context) {
        super(context);
    }

    public DispatchClickLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DispatchClickLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Skipped in the layout editor preview, where no keyboard or click handling is needed.
        if (!isInEditMode()) {
            // Scans direct children from last to first and stops at the first match, so with
            // several EditText children the last one is chosen; an EditText nested deeper is not
            // found.
            for(int i=getChildCount() - 1 ; i >= 0 ; --i)
            {
                if( getChildAt(i) instanceof  EditText )
                {
                    Timber.d("Found edittext to dispach");
                    mEditText = (EditText)getChildAt(i);
                    break;
                }
            }

            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no EditText child, clicks do nothing.
                    if(mEditText!=null){
                        mEditText.requestFocus();
                        InputMethodManager imm = (InputMethodManager) DispatchClickLinearLayout.this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            });
        }
    }
}
