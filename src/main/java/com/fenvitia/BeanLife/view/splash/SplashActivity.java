/*
 * Launch screen that gates entry to MainActivity on a stored privacy-policy agreement flag. When
 * the flag is set, it opens MainActivity after a two-second timer. Otherwise it shows a
 * confirmation popup, kept in popupView, whose listeners either record agreement and continue or
 * open a second popup. That second popup's listeners either show the first popup again or exit the
 * app.
 */
package com.fenvitia.BeanLife.view.splash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.blankj.utilcode.util.SPUtils;
import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.base.ConstStr;
import com.fenvitia.BeanLife.base.view.popup.ConfirmPopupView;
import com.fenvitia.BeanLife.view.MainActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.util.Timer;
import java.util.TimerTask;

import me.jessyan.autosize.AutoSize;

public class SplashActivity extends Activity {

    private BasePopupView popupView;

    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AutoSize.cancelAdapt(this);
        //已同意隐私政策时，2s后进入首页
        if( SPUtils.getInstance().getBoolean(ConstStr.Companion.getIS_AGREE_POLICY())){
            // The TimerTask runs on the timer's own thread, not the main thread, and calls
            // startActivity and finish from there after 2000 ms.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }
            }, 2000);
        }else {
            XPopup.setShadowBgColor(Color.parseColor("#4D000000"));
            SplashActivity activity = this;
            // popupView is assigned only on this path, and onPolicyAgreed and showPolicyAgainPopup
            // both rely on it, so they are reachable only after this popup is built.
            popupView = new XPopup.Builder(SplashActivity.this)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(Boolean.valueOf(false))
                    .autoDismiss(true)
                    .asCustom(
                            new ConfirmPopupView(SplashActivity.this).bindLayout(R.layout.policy_popup).setTitleContentWithBtn(
                                    "温馨提示", getString(R.string.person_policy_tip),
                                    "不同意", "同意并使用")
                                    .setListener(
                                            () -> activity.onPolicyAgreed(),
                                            () -> activity.showPolicyAgainPopup() )
                    ).show();
        }
    }
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void onPolicyAgreed() {
        popupView.dismiss();
        // The 500 ms delay is posted on the dismissed popup's view; the flag is saved and
        // MainActivity started only when it fires.
        popupView.postDelayed(new Runnable() {
            @Override
            public void run() {
                //记录已同意隐私政策
                SPUtils.getInstance().put(ConstStr.Companion.getIS_AGREE_POLICY(), true);

                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        }, 500);
    }

    /**
     * 显示不同意后的再次确认弹框
     */
    private void showPolicyAgainPopup() {
        SplashActivity activity = this;
        new XPopup.Builder(SplashActivity.this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(Boolean.valueOf(false))
                .autoDismiss(true)
                .asCustom(new ConfirmPopupView(SplashActivity.this).bindLayout(R.layout.policy_popup).setTitleContentWithBtn(
                        "温馨提示", getString(R.string.person_policy_again_tip),
                        "退出应用", "去同意")
                        .setListener(
                                () -> activity.showPopup(),
                                () -> activity.exitApp())
                ).show();
    }

    private void showPopup() {
        // This shows the original policy popup again instead of building a new one.
        popupView.show();
    }

    /**
     * 退出应用程序
     */
    private void exitApp() {
        finish();
        // finish closes this activity first, then System.exit(0) ends the whole process.
        System.exit(0);
    }
}
