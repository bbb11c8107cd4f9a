// Stand-in for the old design library's CoordinatorLayout (not served): the served
// refresh-layout-kernel 2.1.0 tests its parent against it; the app's layouts use AndroidX's.
package android.support.design.widget;

import android.content.Context;
import android.view.ViewGroup;

public abstract class CoordinatorLayout extends ViewGroup {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
