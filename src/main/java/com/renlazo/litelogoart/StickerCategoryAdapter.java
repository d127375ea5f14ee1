package com.renlazo.litelogoart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renlazo.litelogoart.utils.AppUtils;

/**
 * List of sticker categories, one drawable per row. A tap on a row calls onCategoryClicked with
 * its index.
 */
public abstract class StickerCategoryAdapter extends BaseAdapter {

    private Context context;
    private int[] drawables;
    private int rowHeight;

    /**
     * The int argument is not used.
     */
    public StickerCategoryAdapter(Context context, int unused, int[] drawables) {
        this.context = context;
        this.drawables = drawables;
        rowHeight = AppUtils.dpToPx(context, 72);
    }

    public abstract void onCategoryClicked(int index);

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
        ImageView row = (ImageView) convertView;
        if (row == null) {
            row = new ImageView(context);
            row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, rowHeight));
            row.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        row.setImageBitmap(AppUtils.decodeSampledBitmap(context.getResources(), drawables[position], rowHeight, rowHeight));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCategoryClicked(position);
            }
        });
        return row;
    }
}
