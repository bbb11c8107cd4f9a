/*
 * Binds the float_video layout to typed fields. inflate builds the view tree and hands it to bind,
 * which finds the one required SniffButtonView child and wraps it together with the root. bind can
 * also be called on its own for a tree inflated elsewhere, and it throws at once when that child
 * is absent.
 */
package app.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.browser.R;
import com.quatelin.browser.wdiget.SniffButtonView;


public final class FloatVideoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SniffButtonView videoButton;

  public FloatVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull SniffButtonView videoButton) {
    this.rootView = rootView;
    this.videoButton = videoButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it, and attaching is done by
    // hand below. attachToParent set to true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.float_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatVideoBinding bind(@NonNull View rootView) {
    int id = R.id.ivVideo;
    SniffButtonView videoButton = ViewBindings.findChildViewById(rootView, id);
    if (videoButton == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast rather than looked up, so the layout's top view must be a ConstraintLayout
    // or this throws ClassCastException even after the child was found.
    return new FloatVideoBinding((ConstraintLayout) rootView, videoButton);
  }
}
