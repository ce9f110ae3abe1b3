/*
 * Transforms each intro page by its offset from the centre. A page moving off to the left fades
 * and shrinks while a counter-translation keeps it in place, and a page at or right of centre is
 * shown normally. Pages a full width or more away are hidden.
 */
package common;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Pages overlap while swiping: the page leaving to the left stays in place and fades and shrinks
 * under the page coming in from the right.
 */
public class IntroPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
        // At -1 or 1 and beyond the page is fully off screen, so it is made transparent.
        if (position <= -1f || position >= 1f) {
            page.setAlpha(0f);
        } else if (position <= 0f) {
            // Scale goes from 1 at position 0 down to 0.75 at -1; at -0.5 it is 0.875 and alpha is
            // 0.5.
            float scale = 0.75f + 0.25f * (1f + position);
            page.setAlpha(1f + position);
            // Moving by width times -position cancels the pager's own scroll, so at -0.5 a
            // 400-pixel page shifts 200 right and appears fixed.
            page.setTranslationX(page.getWidth() * -position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        } else {
            // An entering page is reset in full, since this view may earlier have been shrunk or
            // shifted while it was on the left.
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        }
    }
}
