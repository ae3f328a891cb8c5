/*
 * Stand-in for QMUI Android 1.x QMUIViewHelper (not the library's code): slides a view in or out
 * with a TranslateAnimation over its own size, showing it first or hiding it (GONE) at the end,
 * and forwards the animation callbacks to the caller's listener.
 */
package com.qmuiteam.qmui.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

public class QMUIViewHelper {

    public static TranslateAnimation slideIn(final View view, int duration,
                                             final Animation.AnimationListener listener,
                                             boolean isNeedAnimation, QMUIDirection direction) {
        if (view == null) {
            return null;
        }
        if (!isNeedAnimation) {
            view.clearAnimation();
            view.setVisibility(View.VISIBLE);
            return null;
        }
        float fromX = 0f, fromY = 0f;
        switch (direction) {
            case LEFT_TO_RIGHT: fromX = -1f; break;
            case RIGHT_TO_LEFT: fromX = 1f; break;
            case TOP_TO_BOTTOM: fromY = -1f; break;
            case BOTTOM_TO_TOP: fromY = 1f; break;
        }
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(duration);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
                view.setVisibility(View.VISIBLE);
                if (listener != null) listener.onAnimationStart(a);
            }

            @Override
            public void onAnimationEnd(Animation a) {
                if (listener != null) listener.onAnimationEnd(a);
            }

            @Override
            public void onAnimationRepeat(Animation a) {
                if (listener != null) listener.onAnimationRepeat(a);
            }
        });
        view.setVisibility(View.VISIBLE);
        view.clearAnimation();
        view.startAnimation(animation);
        return animation;
    }

    public static TranslateAnimation slideOut(final View view, int duration,
                                              final Animation.AnimationListener listener,
                                              boolean isNeedAnimation, QMUIDirection direction) {
        if (view == null) {
            return null;
        }
        if (!isNeedAnimation) {
            view.clearAnimation();
            view.setVisibility(View.GONE);
            return null;
        }
        float toX = 0f, toY = 0f;
        switch (direction) {
            case LEFT_TO_RIGHT: toX = 1f; break;
            case RIGHT_TO_LEFT: toX = -1f; break;
            case TOP_TO_BOTTOM: toY = 1f; break;
            case BOTTOM_TO_TOP: toY = -1f; break;
        }
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(duration);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
                if (listener != null) listener.onAnimationStart(a);
            }

            @Override
            public void onAnimationEnd(Animation a) {
                view.setVisibility(View.GONE);
                if (listener != null) listener.onAnimationEnd(a);
            }

            @Override
            public void onAnimationRepeat(Animation a) {
                if (listener != null) listener.onAnimationRepeat(a);
            }
        });
        view.clearAnimation();
        view.startAnimation(animation);
        return animation;
    }
}
