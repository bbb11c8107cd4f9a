/*
 * Wraps the scheme-filter layout, which binds only its ConstraintLayout root. inflate builds the
 * view detached, adds it to parent only when attachToParent is set, and hands it to bind, which
 * checks for null and casts.
 */
package app.databinding3;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.android.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ActivitySchemeFilterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  public ActivitySchemeFilterBinding(@NonNull ConstraintLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivitySchemeFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySchemeFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done below rather than by the inflater; attachToParent with a null parent
    // throws on addView.
    View root = inflater.inflate(R.layout.activity_scheme_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySchemeFilterBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A top-level layout element other than ConstraintLayout fails this cast.
    return new ActivitySchemeFilterBinding((ConstraintLayout) rootView);
  }
}
