/*
 * Horizontal row of fixed-size TextView boxes that shows a code built up by add and remove, one
 * box per character. The typed text is kept in mTextValue, and the box for each character is
 * picked from the buffer length, so add expects one character per call. When the last box receives
 * text and the buffer is full, the OnInputFinishedListener gets the whole string. Box count, size,
 * margin, colors, background and masking come from the EditTextNoBox styleable attributes.
 */
package com.fenvitia.BeanLife.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvitia.BeanLife.R;

/**
 * 付款输入框
 */
public class EditTextNoBox extends LinearLayout {

    // 个数
    private int mItemCount;
    // 宽度
    private int mItemWidth;
    // 高度
    private int mItemHeight;
    // 距离
    private int mItemMargin;
    // 背景
    private Drawable mItemBackground;
    // 是否显示密码*
    private boolean isPassword;
    // 输入字符串
    private StringBuilder mTextValue;
    // 字体大小
    private float mItemTextSize;
    // 字体颜色
    private int mItemTextColor;
    private Context context;



    public EditTextNoBox(Context context) {
        this(context, null);

    }

    public EditTextNoBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditTextNoBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        // 初始化 获取自定义属性
        @SuppressLint({"Recycle", "CustomViewStyleable"})
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EditTextNoBox, defStyleAttr, 0);
        // Attributes are read by their position in the styleable array. Defaults are 6 boxes, 50
        // px width and height, 8 px margin, 15 px text and black; the background may be null.
        mItemCount = ta.getInt(2, 6);
        isPassword = ta.getBoolean(0, false);
        mItemWidth = ta.getDimensionPixelSize(7, 50);
        mItemHeight = ta.getDimensionPixelSize(3, 50);
        mItemMargin = ta.getDimensionPixelSize(4, 8);
        mItemBackground = ta.getDrawable(1);
        mItemTextSize = ta.getDimensionPixelSize(6, 15);
        mItemTextColor = ta.getColor(5, Color.BLACK);

        ta.recycle();

        // initEvent must run after initPayEditText because it watches the last box, which exists
        // only once the loop has added the children; mItemCount must therefore be at least 1.
        initPayEditText();
        initEvent();
    }

    // 初始化
    private void initPayEditText() {
        this.setOrientation(LinearLayout.HORIZONTAL);
        // 设置居中显示
        this.setGravity(Gravity.CENTER);
        // 设置布局方式
        this.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Each box is added first so that it gets LinearLayout params, which are then set to the
        // item size with equal margins on all sides. With the defaults, each of the six boxes
        // takes 50 + 8 + 8 = 66 px of width.
        for (int i = 0; i < mItemCount; i++) {
            TextView textView = new TextView(context);
            // 背景
            textView.setBackground(mItemBackground);
            // 设置文本居中显示
            textView.setGravity(Gravity.CENTER);
            // 文本大小
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mItemTextSize);
            // 文本颜色
            textView.setTextColor(mItemTextColor);
            // 加粗字体
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            this.addView(textView);

            // 动态设置TextView大小
            LayoutParams params = (LayoutParams) textView.getLayoutParams();
            params.width = mItemWidth;
            params.height = mItemHeight;
            // 设置TextView距离
            params.setMargins(mItemMargin, mItemMargin, mItemMargin, mItemMargin);
            textView.setLayoutParams(params);
        }
        //初始化存储的输入的文本。
        mTextValue = new StringBuilder();
    }

    //添加一个字符
    public void add(String paramString) {
        if (mTextValue != null) {
            int value = mTextValue.length();
            // Adds are ignored once mItemCount characters are held. The box filled is the one at
            // the new length minus one, so with two characters already typed the third goes into
            // box index 2.
            if (value < mItemCount) {
                this.mTextValue.append(paramString);
                TextView textView = (TextView) this.getChildAt(mTextValue.length() - 1);
                if (this.isPassword)
                    textView.setText("*");
                else
                    textView.setText(paramString);
            }
        }
    }

    //移除一个字符
    public void remove() {
        if ((this.mTextValue != null) && (mTextValue.length() > 0)) {
            // Clears the last filled box before deleting the last character, which keeps the box
            // index and buffer length in step.
            TextView localTextView = (TextView) this.getChildAt(-1 + mTextValue.length());
            localTextView.setText("");
            this.mTextValue.deleteCharAt(-1 + this.mTextValue.length());
        }
    }

    private void initEvent() {
        final TextView localTextView = (TextView) this.getChildAt(this.mItemCount - 1);
        localTextView.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable paramAnonymousEditable) {
                // Fires only when the buffer is full and the new text is non-empty, so clearing
                // the last box through remove does not report a finished input.
                if ((onInputFinishedListener != null) && (mTextValue != null) && (mTextValue.toString().length() == mItemCount) && (!TextUtils.isEmpty(paramAnonymousEditable.toString())))
                    onInputFinishedListener.onInputFinished(mTextValue.toString());
            }

            public void beforeTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
            }

            public void onTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
            }
        });
    }

    //获得输入的字符
    public String getText() {
        if (this.mTextValue == null)
            return null;
        return this.mTextValue.toString();
    }

    public interface OnInputFinishedListener {
        void onInputFinished(String paramString);
    }

    private OnInputFinishedListener onInputFinishedListener;

    public void setOnInputFinishedListener(OnInputFinishedListener paramInputFinishedListener) {
        this.onInputFinishedListener = paramInputFinishedListener;
    }

    public static int dp2px(Context context, int dp) {
        // Rounds to nearest: density 2.75 and 10 dp give 27.5 + 0.5, truncated to 28 px.
        return (int) (getDensity(context) * dp + 0.5);
    }


    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }


    public static int px2dp(float pxValue) {
        // Uses the system display density, not a context's; 30 px at density 3 gives 10 dp.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
