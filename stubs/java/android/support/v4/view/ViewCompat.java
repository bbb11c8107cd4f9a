// Stand-in for the support library's ViewCompat (not served), with the one call the served
// refresh-layout-kernel 2.1.0 SmartRefreshLayout makes; androidx's ViewCompat answers it.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static boolean isNestedScrollingEnabled(View view) {
        return androidx.core.view.ViewCompat.isNestedScrollingEnabled(view);
    }
}
