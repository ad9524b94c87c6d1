/*
 * A text field whose right-hand icon switches between a clear button and a validity mark, while
 * keeping any left icon set in the layout. A text watcher and a focus listener both call
 * updateCleanable. While the field is focused and not empty, the clear icon shows and checked is
 * set. When focus is lost, the text is checked with the Tools method picked by type. onTouchEvent
 * clears the text when the right icon is tapped while checked is set, and the optional callback
 * runs after every change.
 */
package com.valvovik.waterelephantloan.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.utils.Tools;

public class CleanableEditText extends EditText {
    private Drawable mDrawable;
    private Drawable mDrawableR;
    private Drawable lDrawable;
    private Context mContext;
    /**
     * True only while the clear icon is showing, so tapping the validity mark does not erase the
     * text.
     */
    private boolean checked;
    /**
     * type 1 真实姓名 2 身份证号码 3 银行卡
     */
    private int type;
    private TextWatcherCallBack mCallback;

    public void setType(int type) {
        this.type = type;
    }

    public void setCallBack(TextWatcherCallBack mCallback) {
        this.mCallback = mCallback;
    }

    public CleanableEditText(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public CleanableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    public void init() {
        // Captured once, after the superclass has applied the layout. It is passed back on every
        // icon change so that the left icon is kept.
        lDrawable = getCompoundDrawables()[0];
        mDrawable = mContext.getResources().getDrawable(R.mipmap.app_clear);
        mDrawableR = mContext.getResources().getDrawable(R.mipmap.app_right);
        mCallback = null;
        // The listeners are attached after the superclass constructor has run, so text set from
        // the layout does not trigger them. No right icon appears until the first edit or focus
        // change.
        TextWatcher tw = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Passes true for focus whatever the real focus state is. So a change made while
                // unfocused, such as setText from code, also shows the clear icon when the text is
                // not empty.
                updateCleanable(length(), true);
                if (mCallback != null) {
                    mCallback.handleMoreTextChanged();
                }
            }
        };
        addTextChangedListener(tw);
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateCleanable(length(), hasFocus);
            }
        });
    }

    public void updateCleanable(int lengthCount, boolean hasFocus) {
        if (length() > 0 && hasFocus) {
            checked = true;
            // 设置控件(this)的上、下、左、右的图标
            setCompoundDrawablesWithIntrinsicBounds(lDrawable, null, mDrawable, null);
        } else {
            // Focused and empty: only the left icon is shown. checked keeps its earlier value, but
            // with no right icon onTouchEvent does nothing.
            if (hasFocus) {
                setCompoundDrawablesWithIntrinsicBounds(lDrawable, null, null, null);
            } else {
                // For type 0 or any type not listed, the drawables are left as they were. A clear
                // icon shown while focused stays visible, but checked is now false, so tapping it
                // no longer clears.
                checked = false;
                switch (type) {
                    case 1:
                        if (Tools.checkTrueName(getText().toString())) {
                            setCompoundDrawablesWithIntrinsicBounds(lDrawable, null, mDrawableR, null);
                        } else {
                            setCompoundDrawablesWithIntrinsicBounds(lDrawable, null, null, null);
                        }
                        break;
                    case 2:
                        if (Tools.checkIdentityCard(getText().toString())) {
                            setCompoundDrawablesWithIntrinsicBounds(lDrawable, null, mDrawableR, null);
                        } else {
                            setCompoundDrawablesWithIntrinsicBounds(lDrawable, null, null, null);
                        }
                        break;
                    case 3:
                        if (!Tools.isEmpty(getText().toString()) && Tools.checkBankCard(
                                getText().toString())) {
                            setCompoundDrawablesWithIntrinsicBounds(lDrawable, null, mDrawableR, null);
                        } else {
                            setCompoundDrawablesWithIntrinsicBounds(lDrawable, null, null, null);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Applies the same per-type validity mark as the unfocused branch, but to the given string. It
     * does not read the field's text and does not change checked.
     */
    public void update(String str) {
        switch (type) {
            case 1:
                if (Tools.checkTrueName(str)) {
                    setCompoundDrawablesWithIntrinsicBounds(lDrawable, null, mDrawableR, null);
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(lDrawable, null, null, null);
                }
                break;
            case 2:
                if (Tools.checkIdentityCard(str)) {
                    setCompoundDrawablesWithIntrinsicBounds(lDrawable, null, mDrawableR, null);
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(lDrawable, null, null, null);
                }
                break;
            case 3:
                if (!Tools.isEmpty(str) && Tools.checkBankCard(str)) {
                    setCompoundDrawablesWithIntrinsicBounds(lDrawable, null, mDrawableR, null);
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(lDrawable, null, null, null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable drawable = getCompoundDrawables()[2];
        // 如果右边没有图片，不再处理
        if (drawable != null && event.getAction() == MotionEvent.ACTION_UP) {
            // 因为getCompoundDrawables()返回值为Drawable[4]:左、上、右、下 图标
            int leftEdgeOfRightDrawable = getWidth() - getPaddingRight() - drawable.getBounds().width();
            // 当触摸点的X坐标（本控件内）大于右边图标的左边缘的X坐标时，说明点中了图标
            if (event.getX() >= leftEdgeOfRightDrawable && checked) {
                // Clearing fires afterTextChanged. With the field now empty, that removes the
                // clear icon.
                setText("");
            }
        }
        // The event still goes to EditText afterwards, so normal cursor and focus handling carry
        // on.
        return super.onTouchEvent(event);
    }

    @Override
    protected void finalize() throws Throwable {
        mDrawable = null;
        super.finalize();
    }

    /**
     * Called after every text change, once the icon has been updated.
     */
    public interface TextWatcherCallBack {
        public void handleMoreTextChanged();
    }
}
