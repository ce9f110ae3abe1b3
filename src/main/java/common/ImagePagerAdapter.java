/*
 * Supplies the intro ViewPager with three pages, each one ImageView showing a fixed drawable. The
 * pager calls instantiateItem to add a page's view and destroyItem to remove it. Because the view
 * itself is returned as the page's key object, isViewFromObject can match them by identity.
 */
package common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.selvino.R;

/**
 * The intro's pages, one image each.
 */
public class ImagePagerAdapter extends PagerAdapter {
    /**
     * The array order is the page order, and its length is the page count.
     */
    private static final int[] IMAGES = {R.drawable.intro_one, R.drawable.intro_two, R.drawable.intro_three};

    @Override
    public int getCount() {
        return IMAGES.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity works because instantiateItem returns the very view it added to the container.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A new view is made each time a page is instantiated, and destroyItem removes it again,
        // so only the pages the pager keeps are held at once.
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Position comes from the pager and is below getCount, so it stays within the three
        // entries.
        imageView.setImageResource(IMAGES[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
