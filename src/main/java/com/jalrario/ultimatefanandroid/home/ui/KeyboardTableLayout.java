/*
 * Turns a table of key views into a numeric keypad. After inflation, each enabled cell is tagged
 * with a Key and given one shared click listener, which reports digits or the delete key to the
 * registered KeyboardListener.
 */
package com.jalrario.ultimatefanandroid.home.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

public class KeyboardTableLayout extends TableLayout {

    private KeyboardListener keyboardListener;

    public KeyboardTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();


        final Key[] keys = Key.values();
        int rowCount = getChildCount();

        for (int i = 0; i < rowCount; i++) {
            View child = getChildAt(i);
            if(child instanceof TableRow) {
                TableRow row = (TableRow) child;
                int rowColumsCount = row.getChildCount();
                for (int j = 0; j < rowColumsCount; j++) {
                    View rowChild = row.getChildAt(j);
                    if(rowChild.isEnabled()) {
                        // The key index is the row times that row's column count, plus the column.
                        // With 3 columns, row 2 column 1 gives index 7, which is KEY_8. Disabled
                        // cells still use up their index, so the cells follow the enum's
                        // four-by-three order, VOID included.
                        rowChild.setTag(keys[i*rowColumsCount + j]);
                        rowChild.setOnClickListener(mOnClickListener);
                    }
                }
            }

        }
    }

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if(keyboardListener != null) {
                Key key = (Key) view.getTag();
                // Only KEY_DELETE goes to onSpecialKeyClicked; every other tagged key reports its
                // mValue through onNumberKeyClicked. Clicks are dropped while no listener is set.
                if(key.equals(Key.KEY_DELETE)) {
                    keyboardListener.onSpecialKeyClicked((Key) view.getTag());
                } else {
                    keyboardListener.onNumberKeyClicked(key.getmValue());
                }
            }
        }
    };

    public enum Key{
        KEY_1(1), KEY_2(2), KEY_3(3),
        KEY_4(4), KEY_5(5), KEY_6(6),
        KEY_7(7), KEY_8(8), KEY_9(9),
        VOID(-1), KEY_0(0), KEY_DELETE(-1);


        private int mValue;
        Key(int value) {
            mValue = value;
        }

        public int getmValue() {
            return mValue;
        }
    }


    public void setKeyListener(KeyboardListener keyListener) {
        this.keyboardListener = keyListener;
    }

    public interface KeyboardListener {
        void onNumberKeyClicked(int number);
        void onSpecialKeyClicked(Key key);
    }
}
