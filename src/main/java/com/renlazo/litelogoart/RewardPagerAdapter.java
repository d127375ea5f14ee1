package com.renlazo.litelogoart;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renlazo.litelogoart.utils.AppConstants;
import com.renlazo.litelogoart.views.PagerImageView;

/**
 * Pages of the reward dialog: one PagerImageView per drawable of AppConstants.pageItems, decoded
 * at about half the given screen size.
 */
public class RewardPagerAdapter extends PagerAdapter {

    private Context context;
    private int width, height;

    public RewardPagerAdapter(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    @Override
    public int getCount() {
        return AppConstants.pageItems.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PagerImageView page = new PagerImageView(context);
        // Bounds follow the image, so the dialog's pager can take the tallest page's height; at most
        // half the screen high, which leaves the page dots room below the pager
        page.setAdjustViewBounds(true);
        page.setMaxHeight(height / 2);
        page.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(page);
        page.loadPage(AppConstants.pageItems[position], width / 2, height / 2);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
