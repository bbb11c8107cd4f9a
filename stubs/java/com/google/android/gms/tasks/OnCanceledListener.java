// Stand-in for Google Play services' OnCanceledListener (see Task.java).
package com.google.android.gms.tasks;

public interface OnCanceledListener {
    void onCanceled();
}
