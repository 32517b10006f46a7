package com.jalrario.ultimatefanandroid;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button that shows either its text or, when it has no text and no error, a green right arrow
 * centred in the view. An error state adds R.attr.state_error to the drawable state and sets the
 * error message as the text.
 */
public class AcceptButton extends Button {

    /** Used by button UI to change btn border color */
    private int valueColor;


    // This is for errors
    private static final int[] STATE_ERROR = { R.attr.state_error };
    private boolean mIsError;

    private Drawable mDrawable;
    private Matrix mMatrix;
    private Matrix mDrawMatrix = null;
    private RectF mTempSrc = new RectF();
    private RectF mTempDst = new RectF();

    // Basic text is shown on the button when there is no error
    private String mBasicText = null;

    public AcceptButton(Context context) {
        super(context);
    }

    public AcceptButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AcceptButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AcceptButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs)
    {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.accept_button);
        // Reads the first attribute of accept_button as the border color, falling back to
        // registration_button_green. Only the two-argument constructor runs this, so other
        // constructors keep valueColor at 0.
        valueColor = a.getColor(R.styleable.accept_button_acceptButtonColor,getResources().getColor(R.color.registration_button_green));

        // The background must be a StateListDrawable whose current drawable is a GradientDrawable,
        // or these casts throw ClassCastException. The 2-pixel stroke goes only on the drawable
        // for the current state.
        StateListDrawable stateDrawable = (StateListDrawable) this.getBackground();
        GradientDrawable stateColor = (GradientDrawable) stateDrawable.getCurrent();
        stateColor.setStroke(2, valueColor);

        a.recycle();
    }

    // Called when refreshDrawableState() is called to update drawable state according to program status
    @Override
    protected int[] onCreateDrawableState(int extraSpace)
    {
        // Reserves one extra slot so STATE_ERROR can be merged into the array.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if(mIsError)
            mergeDrawableStates(drawableState, STATE_ERROR);

        return drawableState;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mDrawable = getResources().getDrawable(R.drawable.ic_arrow_right_green);
        mMatrix = new Matrix();
    }

    public void raiseError(String errorText)
    {
        // A null message clears the error and restores the basic text. An empty, non-null string
        // still counts as an error, which hides the arrow.
        if (errorText == null)
        {
            // Set is error to false
            mIsError = false;
            // If no error, set text to basic text (to remove message that shows when button displays error)
            setText(mBasicText);
        }

        else
        {
            // Set is error to true
            mIsError = true;
            // If error exists, message will replace "basic text"
            setText(errorText);
        }

        // Done to refresh button UI when error occurs
        refreshDrawableState();
    }

    public void setBorderColor(int color)
    {
        valueColor = color;
        StateListDrawable stateDrawable = (StateListDrawable) this.getBackground();
        GradientDrawable stateColor = (GradientDrawable)stateDrawable.getCurrent();
        stateColor.setStroke(2, valueColor);
        // This to make sure the changes are drawn
        invalidate();
    }

    public void setBasicText(String text)
    {
        mBasicText = text;
        setText(mBasicText);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        boolean hasText;

        // Any error hides the arrow, even when the visible text is empty.
        hasText = !TextUtils.isEmpty(getText()) || mIsError;
        // Show drawable only if button has no text and no error
        if(!hasText) {
            if (mDrawable == null) {
                mDrawable = getResources().getDrawable(R.drawable.ic_arrow_right_green);
                mMatrix = new Matrix();
            }
            float drawableWidth = mDrawable.getIntrinsicWidth();
            float drawableHeight = mDrawable.getIntrinsicHeight();
            mDrawable.setBounds(0, 0, (int) drawableWidth, (int) drawableHeight);

            // Drawable is 50% of view height
            int iXXsize = (int)(getHeight() * 0.5);
            float drawableScale;
            // translate drawable to center it
            float dx = 0.0f;
            float dy = 0.0f;

            mDrawMatrix = mMatrix;
            // Check drawable aspect ratio
            if (drawableWidth * iXXsize > (float)iXXsize * drawableHeight) {
                // For large width, scale height to match XX size and translate x
                drawableScale = (float)iXXsize / drawableHeight;
                dx = (iXXsize - drawableWidth * drawableScale) * 0.5f;
            } else {
                // For large height, scale width to match XX size and translate y
                drawableScale = (float)iXXsize / drawableWidth;
                dy = (iXXsize - drawableHeight * drawableScale) * 0.5f;
            }
            mDrawMatrix.setScale(drawableScale, drawableScale);
            mDrawMatrix.postTranslate((int)(dx + 0.5f), (int)(dy + 0.5f));

            mTempSrc.set(0, 0, drawableWidth, drawableHeight);
            mTempDst.set(0, 0, iXXsize, iXXsize);

            mDrawMatrix = mMatrix;
            // This fits the drawable into the square and keeps its aspect ratio. A 24x12 drawable
            // in a 50x50 square scales by about 2.08 to 50x25 and sits 12.5 pixels down.
            mDrawMatrix.setRectToRect(mTempSrc, mTempDst, Matrix.ScaleToFit.CENTER);

            canvas.save();
            // Centres the square, which is half the view height on each side. In a 300x100 view
            // the square is 50x50 and is placed at (125, 25).
            canvas.translate(getWidth() / 2 - iXXsize / 2, getHeight() / 2 - iXXsize / 2);
            canvas.concat(mDrawMatrix);
            mDrawable.draw(canvas);
            canvas.restore();
        }

        // The arrow is drawn before the text, so any text would appear on top of it.
        super.onDraw(canvas);

    }

    public boolean isError()
    {
        return mIsError;
    }
}
