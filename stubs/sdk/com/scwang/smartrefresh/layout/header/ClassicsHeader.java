// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served by any
// registry. The classic header: over SwipeRefreshLayout its look is the support spinner, drawn in
// the theme's accent colour.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.TypedValue;

public class ClassicsHeader {
    private final int mColor;

    public ClassicsHeader(Context context) {
        TypedValue value = new TypedValue();
        mColor = context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true) ? value.data : 0;
    }

    /**
     * The spinner colour, 0 when the theme has none.
     */
    public int getColor() {
        return mColor;
    }
}
