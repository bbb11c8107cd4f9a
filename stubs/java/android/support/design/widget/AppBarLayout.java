// Stand-in for the old design library's AppBarLayout (not served): the served refresh-layout-kernel
// 2.1.0 looks for one above its content; the app's layouts use Material's, so none is ever found.
package android.support.design.widget;

import android.content.Context;
import android.view.ViewGroup;

public abstract class AppBarLayout extends ViewGroup {
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    public AppBarLayout(Context context) {
        super(context);
    }

    public abstract void addOnOffsetChangedListener(OnOffsetChangedListener listener);

    public abstract int getTotalScrollRange();
}
