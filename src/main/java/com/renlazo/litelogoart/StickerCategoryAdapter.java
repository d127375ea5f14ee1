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

    protected Context context;
    protected int[] drawables;
    protected int rowHeight;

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
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView row = (ImageView) convertView;
        if (row == null) {
            row = newImage();
            row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, rowHeight));
        }
        bind(row, row, position);
        return row;
    }

    protected ImageView newImage() {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return image;
    }

    /**
     * Shows the drawable of the position in the image; a tap on the row calls onCategoryClicked.
     */
    protected void bind(View row, ImageView image, final int position) {
        image.setImageBitmap(AppUtils.decodeSampledBitmap(context.getResources(), drawables[position], rowHeight, rowHeight));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCategoryClicked(position);
            }
        });
    }
}
