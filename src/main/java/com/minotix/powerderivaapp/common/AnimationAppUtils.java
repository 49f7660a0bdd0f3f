package com.minotix.powerderivaapp.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class AnimationAppUtils {

    /**
     * Shrinks the touched view a little and brings it back.
     */
    public static void animateScaleViewTouch(View view) {
        ScaleAnimation animation = new ScaleAnimation(1f, 0.95f, 1f, 0.95f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }

    /**
     * Fades the view in to VISIBLE or out to GONE over the duration, and ends with that visibility.
     */
    public static void animateViewAlpha(final View view, final int visibility, long durationMs) {
        if (visibility == View.VISIBLE) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        view.animate()
                .alpha(visibility == View.VISIBLE ? 1f : 0f)
                .setDuration(durationMs)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(visibility);
                    }
                });
    }
}
