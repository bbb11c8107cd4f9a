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

    private int screenWidth;
    private int screenHeight;
    private boolean useDeviceSize;

    public int getScreenWidth() {
        return screenWidth > 0 ? screenWidth : initial.widthPixels;
    }

    public int getScreenHeight() {
        return screenHeight > 0 ? screenHeight : initial.heightPixels;
    }

    public AutoSizeConfig setScreenWidth(int width) {
        screenWidth = width;
        return this;
    }

    public AutoSizeConfig setScreenHeight(int height) {
        screenHeight = height;
        return this;
    }

    /**
     * The flag is only stored here and the size getters never read it, whereas in the library it
     * decides whether the status bar counts in the screen height.
     */
    public AutoSizeConfig setUseDeviceSize(boolean use) {
        useDeviceSize = use;
        return this;
    }

    public boolean isUseDeviceSize() {
        return useDeviceSize;
    }

    DisplayMetrics getInitialMetrics() {
        return initial;
    }
}
