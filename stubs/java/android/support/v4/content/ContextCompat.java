// Stand-in for the support library's ContextCompat (not served), with the one call the served
// refresh-layout-kernel 2.1.0 makes; androidx's ContextCompat answers it.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int getColor(Context context, int id) {
        return androidx.core.content.ContextCompat.getColor(context, id);
    }
}
