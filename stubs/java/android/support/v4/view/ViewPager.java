// Stand-in for the support library's ViewPager (not served): the served refresh-layout-kernel 2.1.0
// tests its content view against it. Nothing in the app extends it.
package android.support.v4.view;

import android.content.Context;
import android.view.ViewGroup;

public abstract class ViewPager extends ViewGroup {
    public ViewPager(Context context) {
        super(context);
    }
}
