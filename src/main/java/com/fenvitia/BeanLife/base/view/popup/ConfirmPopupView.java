/*
 * Centred confirmation dialog that shows an optional title, a message whose 《用户协议》 and 《隐私政策》
 * markers become tappable links, and cancel and confirm buttons. Callers set it up through the
 * chaining setters, which only store fields. initPopupContent then reads those fields once to fill
 * the views, so every setting must be given before the content is built. Button taps go through
 * onClick to the stored listeners. Each link opens BrowserActivity with a URL from ConfigUtil
 * under the "links" extra.
 */
package com.fenvitia.BeanLife.base.view.popup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.base.ConfigUtil;
import com.fenvitia.BeanLife.view.browser.BrowserActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

public class ConfirmPopupView extends CenterPopupView implements View.OnClickListener {
    TextView tv_title, tv_cancel, tv_confirm;
    QMUISpanTouchFixTextView tv_content;
    String title, content, hint;
    String cancelText, confirmText;
    boolean isHideCancel = false;

    Context context;

    public ConfirmPopupView(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Stores a custom layout id. A nonzero value replaces the default layout in getImplLayoutId
     * and also skips applyPrimaryColor.
     */
    public ConfirmPopupView bindLayout(int layoutId) {
        bindLayoutId = layoutId;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return bindLayoutId != 0 ? bindLayoutId : R.layout._xpopup_center_impl_confirm;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_confirm = findViewById(R.id.tv_confirm);

        // Only the default layout is tinted with the XPopup primary colour; a custom layout keeps
        // the colours it defines.
        if (bindLayoutId == 0) applyPrimaryColor();
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        // An empty or null title hides the title view instead of leaving a blank row, and the
        // content view below follows the same rule.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        } else {
            tv_title.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(content)) {
            // Set before the text, so the spans from generateSp can respond to touches.
            tv_content.setMovementMethodDefault();
            tv_content.setText(generateSp(tv_content, content));
        } else {
            tv_content.setVisibility(GONE);
        }

        // Empty or null button texts keep the label the layout already provides.
        if (!TextUtils.isEmpty(cancelText)) {
            tv_cancel.setText(cancelText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            tv_confirm.setText(confirmText);
        }

        if (isHideCancel) {
            tv_cancel.setVisibility(GONE);
        }
    }

    protected void applyPrimaryColor() {
        int color = XPopup.getPrimaryColor();
        tv_cancel.setTextColor(color);
        tv_confirm.setTextColor(color);
    }

    OnCancelListener cancelListener;
    OnConfirmListener confirmListener;

    /**
     * Either listener may be null, because onClick checks each one before calling it. The confirm
     * listener comes first in the argument order.
     */
    public ConfirmPopupView setListener(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        this.confirmListener = confirmListener;
        return this;
    }

    /**
     * Sets only the title and content, so any cancel or confirm text set earlier is kept.
     */
    public ConfirmPopupView setTitleContent(String title, String content, String hint) {
        this.title = title;
        this.content = content;
        this.hint = hint;
        return this;
    }

    public ConfirmPopupView setTitleContentWithBtn(String title, String content, String cancelBtn, String confirmBtn) {
        this.title = title;
        this.content = content;
        this.cancelText = cancelBtn;
        this.confirmText = confirmBtn;
        return this;
    }

    public ConfirmPopupView setCancelText(String cancel) {
        this.cancelText = cancel;
        return this;
    }

    public ConfirmPopupView setConfirmText(String confirm) {
        this.confirmText = confirm;
        return this;
    }

    public ConfirmPopupView hideCancelBtn() {
        this.isHideCancel = true;
        return this;
    }

    @Override
    protected int getMaxWidth() {
        // Zero means no max width was given, so 74% of the value from XPopupUtils.getWindowWidth is
        // used; e.g. 1080 gives 799.
        return popupInfo.maxWidth == 0 ?
                (int) (com.lxj.xpopup.util.XPopupUtils.getWindowWidth(getContext()) * .74f)
                : popupInfo.maxWidth;
    }

    @Override
    public void onClick(View v) {
        // Cancel always dismisses after notifying its listener, whatever autoDismiss says.
        if (v == tv_cancel) {
            if (cancelListener != null) cancelListener.onCancel();
            dismiss();
        } else if (v == tv_confirm) {
            if (confirmListener != null) confirmListener.onConfirm();
            // Confirm closes only when popupInfo.autoDismiss is set, so the confirm listener can keep the
            // dialog open.
            if (popupInfo.autoDismiss) dismiss();
        }
    }

    /**
     * Scans the text for every 《用户协议》 marker, then for every 《隐私政策》 marker, and puts a colorMain
     * touchable span over each match.
     */
    private SpannableString generateSp(TextView textView, String title) {
        SpannableString sb = new SpannableString(title);

        int startIndex;
        int end = 0;
        while (true) {
            startIndex = title.indexOf("《用户协议》", end);
            if (startIndex <= -1) break;
            // Each marker is six characters long, so end lands just past the closing bracket. For
            // example, a marker at index 4 is spanned from 4 to 10, and the next search starts at
            // 10, so the same match is never found twice.
            end = startIndex + 6;
            sb.setSpan(new QMUITouchableSpan(ContextCompat.getColor(getContext(), R.color.colorMain),
                    ContextCompat.getColor(getContext(), R.color.colorMain),
                    0, 0) {
                @Override
                public void onSpanClick(View widget) {
                    // Opens the in-app browser with the user agreement URL under the "links"
                    // extra, using the context given to the constructor.
                    Intent it = new Intent(context, BrowserActivity.class);
                    Bundle bund = new Bundle();
                    bund.putString("links", ConfigUtil.Companion.getUserAgreementUrl());
                    it.putExtras(bund);
                    context.startActivity(it);
                }
            }, startIndex, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // 隐私政策从上一次匹配结束的位置继续查找
        while (true) {
            startIndex = title.indexOf("《隐私政策》", end);
            if (startIndex <= -1) break;
            end = startIndex + 6;
            sb.setSpan(new QMUITouchableSpan(ContextCompat.getColor(getContext(), R.color.colorMain),
                    ContextCompat.getColor(getContext(), R.color.colorMain),
                    0, 0) {
                @Override
                public void onSpanClick(View widget) {
                    // Same launch as the agreement link, but with the privacy policy URL.
                    Intent it = new Intent(context, BrowserActivity.class);
                    Bundle bund = new Bundle();
                    bund.putString("links", ConfigUtil.Companion.getPrivacyPolicyUrl());
                    it.putExtras(bund);
                    context.startActivity(it);
                }
            }, startIndex, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }
}
