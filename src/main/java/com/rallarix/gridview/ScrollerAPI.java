/*
 * Wraps Scroller.getCurrVelocity, which the TargetApi annotation marks as needing Ice Cream
 * Sandwich or later.
 */
package com.rallarix.gridview;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.Scroller;

class ScrollerAPI
{
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static float getCurrVelocity(Scroller scroller) {
        return scroller.getCurrVelocity();
    }
}
