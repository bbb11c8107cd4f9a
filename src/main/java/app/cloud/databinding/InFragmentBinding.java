/*
 * Wraps the activity_in_fragment resource in the same way as the tab binding: the inflate
 * overloads create the tree, and bind exposes the root FrameLayout under two field names. No child
 * ids are resolved, so the only failures are a null root or a root of another type.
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

public final class InFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentLayout;

  public InFragmentBinding(@NonNull FrameLayout rootView,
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
  public static InFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the returned view as the layout root rather than parent, which bind
    // relies on. The separate addView call that follows requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_in_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InFragmentBinding bind(@NonNull View rootView) {
    // Guards the null case explicitly with the message "rootView"; without this check, the cast
    // below would let a null through to the constructor.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view itself serves as the content layout.
    FrameLayout contentLayout = (FrameLayout) rootView;

    // rootView and contentLayout end up as the same FrameLayout instance; the cast throws
    // ClassCastException for any other root class.
    return new InFragmentBinding((FrameLayout) rootView, contentLayout);
  }
}
