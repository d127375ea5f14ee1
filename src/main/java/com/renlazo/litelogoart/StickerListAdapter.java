package com.renlazo.litelogoart;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renlazo.litelogoart.utils.AppUtils;

/**
 * List of sticker (or background) items: the rows of the category list, with a lock in the top
 * right corner of the items still locked. A tap on a row calls onStickerClicked with its index.
 */
public abstract class StickerListAdapter extends StickerCategoryAdapter {

    public StickerListAdapter(Context context, int unused, int[] drawables) {
        super(context, unused, drawables);
    }

    public abstract void onStickerClicked(int index);

    @Override
    public void onCategoryClicked(int index) {
        onStickerClicked(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout row = (FrameLayout) convertView;
        if (row == null) {
            // Child 0 is the item, child 1 the lock
            row = new FrameLayout(context);
            row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, rowHeight));
            row.addView(newImage(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ImageView lock = new ImageView(context);
            lock.setImageResource(R.drawable.lock_reward);
            int lockSize = AppUtils.dpToPx(context, 24);
            row.addView(lock, new FrameLayout.LayoutParams(lockSize, lockSize, Gravity.TOP | Gravity.RIGHT));
        }
        bind(row, (ImageView) row.getChildAt(0), position);
        row.getChildAt(1).setVisibility(AppUtils.isLocked(context, drawables[position]) ? View.VISIBLE : View.GONE);
        return row;
    }
}
