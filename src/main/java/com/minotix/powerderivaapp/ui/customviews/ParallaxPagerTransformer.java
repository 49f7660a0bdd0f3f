/*
 * Moves two child views of each ViewPager page sideways while that page is less than one page from
 * the centre, giving a parallax effect in which the primary view travels half as far as the
 * secondary one.
 */
package com.minotix.powerderivaapp.ui.customviews;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ParallaxPagerTransformer implements ViewPager.PageTransformer {

    private int parallaxViewId;
    private int parallaxViewIdSecondary;
    private float speed = 0.4f; // Default speed

    public ParallaxPagerTransformer(int id, int secondId) {
        this.parallaxViewId = id;
        this.parallaxViewIdSecondary = secondId;
    }

    @Override
    public void transformPage(View page, float position) {

        View parallaxView = page.findViewById(parallaxViewId);
        View parallaxViewSecondary = page.findViewById(parallaxViewIdSecondary);

        // Pages at or beyond one page away keep their last translation. Example: width 400,
        // position 0.5 and speed 0.4 give 80, so the primary view moves 40 and the secondary 80.
        if (parallaxView != null && position > -1 && position < 1) {
            float width = parallaxView.getWidth();
            float xMove = width * position;
            float parallaxEffect = xMove * speed;
            parallaxView.setTranslationX(parallaxEffect / 2);
            if (parallaxViewSecondary != null) {
                parallaxViewSecondary.setTranslationX(parallaxEffect);
            }
        }
    }
}
