// Stand-in for AndroidAutoSize (me.jessyan.autosize), which no registry here serves: scales the
// density so that the design width in dp fills the screen's width (or height when isBaseOnWidth
// is false), as the library does.
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSizeCompat {
    private AutoSizeCompat() {}

    public static void autoConvertDensity(Resources resources, float sizeInDp, boolean isBaseOnWidth) {
        if (resources == null || sizeInDp <= 0) return;
        DisplayMetrics initial = AutoSizeConfig.getInstance().getInitialMetrics();
        int side = isBaseOnWidth ? initial.widthPixels : initial.heightPixels;
        float density = side / sizeInDp;
        DisplayMetrics metrics = resources.getDisplayMetrics();
        metrics.density = density;
        metrics.scaledDensity = density * (initial.scaledDensity / initial.density);
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
