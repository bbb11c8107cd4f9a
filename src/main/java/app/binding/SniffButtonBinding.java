/*
 * Binds the view_sniff_button layout: a ConstraintLayout root, a nested ConstraintLayout, an image
 * view, a Lottie animation view and two text views. inflate builds the tree and passes it to bind,
 * which checks the five ids in order and returns a binding only when all are present. Any missing
 * id ends the checks and throws with that id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.quatelin.browser.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SniffButtonBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clSniff;

  @NonNull
  public final ImageView ivSniffButton;

  /**
   * Cast to the Lottie library's LottieAnimationView, so a layout that puts another view type
   * under lottieSniff fails with ClassCastException rather than the missing-id error.
   */
  @NonNull
  public final LottieAnimationView lottieSniff;

  @NonNull
  public final TextView tvSniffBg;

  @NonNull
  public final TextView tvSniffCount;

  public SniffButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSniff, @NonNull ImageView ivSniffButton,
      @NonNull LottieAnimationView lottieSniff, @NonNull TextView tvSniffBg,
      @NonNull TextView tvSniffCount) {
    this.rootView = rootView;
    this.clSniff = clSniff;
    this.ivSniffButton = ivSniffButton;
    this.lottieSniff = lottieSniff;
    this.tvSniffBg = tvSniffBg;
    this.tvSniffCount = tvSniffCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SniffButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SniffButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only supplies layout params, and attaching is done
    // by hand below, so true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_sniff_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SniffButtonBinding bind(@NonNull View rootView) {
    // Assigned before every lookup, so after an early break it holds the id that was not found;
    // e.g. a missing lottieSniff stops the checks before tvSniffBg and tvSniffCount.
    int id;
    missingId: {
      id = R.id.clSniff;
      ConstraintLayout clSniff = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clSniff == null) {
        break missingId;
      }

      id = R.id.ivSniffButton;
      ImageView ivSniffButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSniffButton == null) {
        break missingId;
      }

      id = R.id.lottieSniff;
      LottieAnimationView lottieSniff = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (lottieSniff == null) {
        break missingId;
      }

      id = R.id.tvSniffBg;
      TextView tvSniffBg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSniffBg == null) {
        break missingId;
      }

      id = R.id.tvSniffCount;
      TextView tvSniffCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSniffCount == null) {
        break missingId;
      }

      // rootView and clSniff share the ConstraintLayout type but are different views: the root is
      // cast directly and fails with ClassCastException if its type differs, while clSniff came
      // from a lookup below it.
      return new SniffButtonBinding((ConstraintLayout) rootView, clSniff, ivSniffButton,
          lottieSniff, tvSniffBg, tvSniffCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
