// Stand-in for the support library's NestedScrollingChildHelper (not served): the served
// refresh-layout-kernel 2.1.0 SmartRefreshLayout creates one; androidx's helper does the work.
package android.support.v4.view;

import android.view.View;

public class NestedScrollingChildHelper extends androidx.core.view.NestedScrollingChildHelper {
    public NestedScrollingChildHelper(View view) {
        super(view);
    }
}
