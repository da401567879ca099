/*
 * Turns a color resource id into a packed color int through ContextCompat, so callers use one
 * lookup on every API level.
 */
package com.drarevik.material.format;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;

public final class ColorUtils {

    @ColorInt
    public static int getColor(Context context, @ColorRes int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
