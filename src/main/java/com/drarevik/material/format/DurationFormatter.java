/*
 * Turns a count of minutes into zero-padded hours:minutes text, using a string resource for zero
 * or negative input; also offers a null-or-empty string check.
 */
package com.drarevik.material.format;

import android.content.Context;

import com.drarevik.material.R;

public final class DurationFormatter {

    public static String formatDuration(long duration, Context context) {
        String durationStr;

        if (duration > 0) {
            // Integer division already drops the remainder, so 135 gives hours 2 and minutes 15,
            // printed as 02:15; hours of 100 or more print with three digits.
            int durationH = (int) Math.floor(duration / 60);
            durationStr = durationH < 10 ? "0" + String.valueOf(durationH) : String.valueOf(durationH);
            long durationM = duration % 60;
            durationStr += ":" + (durationM < 10 ? "0" + String.valueOf(durationM) : String.valueOf(durationM));
        } else {
            durationStr = context.getResources().getString(R.string.zero_hours);
        }

        return durationStr;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.equals("");
    }

}
