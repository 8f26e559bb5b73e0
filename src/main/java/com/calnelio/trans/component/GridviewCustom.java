/*
 * A GridView that lays out every row at full height instead of scrolling, so it can sit inside a
 * scrolling parent; width measurement is passed through unchanged.
 */
package com.calnelio.trans.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridviewCustom extends GridView {
    public GridviewCustom(Context context) {
        super(context);
    }

    public GridviewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a MeasureSpec hold the mode, so the size is shifted right by two to
        // fit the remaining bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
