/*
 * Wraps the activity_cloud_tab resource, whose root FrameLayout is the only view the binding
 * exposes. Both inflate overloads pass the new root to bind. Unlike the lookup-based bindings,
 * bind searches for no children: it fills both fields from the root alone.
 */
package app.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quatelin.cloud.R;

public final class CloudTabBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentLayout;

  public CloudTabBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloudTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloudTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_cloud_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloudTabBinding bind(@NonNull View rootView) {
    // Rejects a null root with a NullPointerException carrying the parameter name. The annotation
    // alone does not stop a null argument at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view itself serves as the content layout.
    FrameLayout contentLayout = (FrameLayout) rootView;

    // Both fields hold the same object, so changes made through contentLayout are changes to the
    // root. A root that is not a FrameLayout fails this cast with a ClassCastException.
    return new CloudTabBinding((FrameLayout) rootView, contentLayout);
  }
}
