package com.renlazo.litelogoart;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renlazo.litelogoart.utils.AppUtils;

/**
 * List of sticker (or background) items, one drawable per row, with a lock in the top right corner
 * of the items still locked. A tap on a row calls onStickerClicked with its index.
 */
public abstract class StickerListAdapter extends BaseAdapter {

    private Context context;
    private int[] drawables;
    private int rowHeight;

    /**
     * The int argument is not used.
     */
    public StickerListAdapter(Context context, int unused, int[] drawables) {
        this.context = context;
        this.drawables = drawables;
        rowHeight = AppUtils.dpToPx(context, 72);
    }

    public abstract void onStickerClicked(int index);

    @Override
    public int getCount() {
        return drawables.length;
    }

    @Override
    public Object getItem(int position) {
        return drawables[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FrameLayout row = (FrameLayout) convertView;
        if (row == null) {
            // Child 0 is the item, child 1 the lock
            row = new FrameLayout(context);
            row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, rowHeight));
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            row.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ImageView lock = new ImageView(context);
            lock.setImageResource(R.drawable.lock_reward);
            int lockSize = AppUtils.dpToPx(context, 24);
            row.addView(lock, new FrameLayout.LayoutParams(lockSize, lockSize, Gravity.TOP | Gravity.RIGHT));
        }
        ((ImageView) row.getChildAt(0)).setImageBitmap(AppUtils.decodeSampledBitmap(context.getResources(), drawables[position], rowHeight, rowHeight));
        row.getChildAt(1).setVisibility(AppUtils.isLocked(context, drawables[position]) ? View.VISIBLE : View.GONE);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStickerClicked(position);
            }
        });
        return row;
    }
}
