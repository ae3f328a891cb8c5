/*
 * Stand-in for QMUI Android 1.x QMUITipDialog (not the library's code): a small dark rounded
 * dialog in the middle of the screen showing an icon (a spinning QMUILoadingView for
 * ICON_TYPE_LOADING, a drawn mark for success, failure or info) above an optional tip word.
 * Builder sets the icon type and word, create() builds it; show()/dismiss() are the Dialog's.
 */
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUILoadingView;

/**
 * Builder.create() builds a dark rounded box in code, holding an icon picked by the icon type and,
 * when not empty, the tip word under it. The box goes in a transparent window with no dim behind
 * it.
 */
public class QMUITipDialog extends Dialog {

    public QMUITipDialog(Context context) {
        this(context, 0);
    }

    public QMUITipDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {

        public static final int ICON_TYPE_NOTHING = 0;
        public static final int ICON_TYPE_LOADING = 1;
        public static final int ICON_TYPE_SUCCESS = 2;
        public static final int ICON_TYPE_FAIL = 3;
        public static final int ICON_TYPE_INFO = 4;

        private final Context mContext;
        private int mCurrentIconType = ICON_TYPE_NOTHING;
        private CharSequence mTipWord;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setIconType(int iconType) {
            mCurrentIconType = iconType;
            return this;
        }

        public Builder setTipWord(CharSequence tipWord) {
            mTipWord = tipWord;
            return this;
        }

        public QMUITipDialog create() {
            return create(true);
        }

        public QMUITipDialog create(boolean cancelable) {
            QMUITipDialog dialog = new QMUITipDialog(mContext);
            dialog.setCancelable(cancelable);
            dialog.setContentView(buildContent());
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setDimAmount(0f);
            }
            return dialog;
        }

        private int dp(int value) {
            return Math.round(value * mContext.getResources().getDisplayMetrics().density);
        }

        private View buildContent() {
            LinearLayout box = new LinearLayout(mContext);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            box.setMinimumWidth(dp(120));
            box.setMinimumHeight(dp(56));
            box.setPadding(dp(20), dp(18), dp(20), dp(18));
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xC0000000);
            background.setCornerRadius(dp(12));
            box.setBackground(background);

            View icon = null;
            if (mCurrentIconType == ICON_TYPE_LOADING) {
                icon = new QMUILoadingView(mContext, dp(32), Color.WHITE);
            } else if (mCurrentIconType == ICON_TYPE_SUCCESS
                    || mCurrentIconType == ICON_TYPE_FAIL
                    || mCurrentIconType == ICON_TYPE_INFO) {
                TextView mark = new TextView(mContext);
                mark.setTextColor(Color.WHITE);
                mark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                mark.setGravity(Gravity.CENTER);
                // Success, failure and info show text glyphs in this stub, whereas QMUI shows
                // drawable icons for them.
                mark.setText(mCurrentIconType == ICON_TYPE_SUCCESS ? "\u2713"
                        : mCurrentIconType == ICON_TYPE_FAIL ? "\u2715" : "!");
                icon = mark;
            }
            if (icon != null) {
                box.addView(icon, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            if (!TextUtils.isEmpty(mTipWord)) {
                TextView word = new TextView(mContext);
                word.setTextColor(Color.WHITE);
                word.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                word.setGravity(Gravity.CENTER);
                word.setMaxLines(2);
                word.setEllipsize(TextUtils.TruncateAt.END);
                word.setText(mTipWord);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (icon != null) {
                    lp.topMargin = dp(12);
                }
                box.addView(word, lp);
            }
            return box;
        }
    }
}
