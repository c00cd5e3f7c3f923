/*
 * A ListView that measures itself tall enough for every row, so when it sits inside a scrolling
 * container the outer container does the scrolling.
 */
package com.solvavex.jnikspin.AppUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView for use inside a scrolling page: it is as tall as all its rows, so the page scrolls
 * instead of the list.
 */
public class NestedListView extends ListView {

    public NestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size lets the list take the full height of all its rows. The size is
        // shifted right by two because MeasureSpec keeps the mode in the top two bits of the int.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
