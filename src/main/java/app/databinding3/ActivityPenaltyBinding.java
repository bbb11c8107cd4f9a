/*
 * Wraps the penalty screen's layout so it can be inflated and set as content the same way as the
 * other bindings. inflate builds the tree detached and, if asked, adds it to a parent by hand.
 * bind only casts the root: it looks up no children and so never reports a missing view.
 */
package app.databinding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quatelin.android.R;

/**
 * Views of activity_penalty: the root only; the screen looks up no child view.
 */
public final class ActivityPenaltyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityPenaltyBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPenaltyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPenaltyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. Attaching happens below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_penalty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPenaltyBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the root is not a FrameLayout.
    return new ActivityPenaltyBinding((FrameLayout) rootView);
  }
}
