// Stand-in for the support library's NestedScrollingParentHelper (not served): the served
// refresh-layout-kernel 2.1.0 SmartRefreshLayout creates one; androidx's helper does the work.
package android.support.v4.view;

import android.view.ViewGroup;

public class NestedScrollingParentHelper extends androidx.core.view.NestedScrollingParentHelper {
    public NestedScrollingParentHelper(ViewGroup viewGroup) {
        super(viewGroup);
    }
}
