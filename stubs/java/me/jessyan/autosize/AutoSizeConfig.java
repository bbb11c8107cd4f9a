// Stand-in for AndroidAutoSize (me.jessyan.autosize), which no registry here serves: the screen
// size that the density conversion reads.
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private final DisplayMetrics initial = new DisplayMetrics();

    private AutoSizeConfig() {
        initial.setTo(Resources.getSystem().getDisplayMetrics());
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public int getScreenWidth() {
        return initial.widthPixels;
    }

    public int getScreenHeight() {
        return initial.heightPixels;
    }

    DisplayMetrics getInitialMetrics() {
        return initial;
    }
}
