/*
 * The group works in two passes that share the saved height: onMeasure pins the editing child,
 * then onLayout moves every later child by one common offset. The view with id editingLayout must
 * be a direct child, because both passes look it up by id.
 */
package com.renlazo.litelogoart.viewgroups;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.renlazo.litelogoart.R;

/**
 * Root group of the editor screen: the top bar, the editing area and the tool bars stacked
 * vertically. The editing area keeps the height of its first layout (taken again only when the
 * group's own height changes) while tool panes open and close; the bars below it keep to the
 * bottom edge, over the canvas's lower part when a pane needs more room.
 */
public class ThreeLayoutCreateViewGroup extends LinearLayout {

    /**
     * editingHeight is the pinned height and measuredFor is the group height it was taken for;
     * measuredFor starts at -1 so the first measure always records a height.
     */
    private int editingHeight, measuredFor = -1;

    public ThreeLayoutCreateViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View editing = findViewById(R.id.editingLayout);
        if (MeasureSpec.getSize(heightMeasureSpec) != measuredFor) {
            measuredFor = MeasureSpec.getSize(heightMeasureSpec);
            editingHeight = editing.getMeasuredHeight();
        }
        // Measuring the child again after super.onMeasure replaces the height LinearLayout gave
        // it, and the child keeps its width exactly.
        editing.measure(MeasureSpec.makeMeasureSpec(editing.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(editingHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // This is the distance from the last child's bottom to the inner bottom edge. A 1000px
        // group with no padding whose last child ends at 1100 gives -100 and lifts the bars 100px
        // over the canvas; a shorter stack gives a positive shift and moves them down.
        int shift = getHeight() - getPaddingBottom() - getChildAt(getChildCount() - 1).getBottom();
        for (int i = indexOfChild(findViewById(R.id.editingLayout)) + 1; i < getChildCount(); i++) {
            // offsetTopAndBottom moves an already laid-out view without another layout pass.
            getChildAt(i).offsetTopAndBottom(shift);
        }
    }
}
