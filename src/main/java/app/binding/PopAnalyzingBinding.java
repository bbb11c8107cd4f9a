/*
 * Wraps the pop_analyzing layout so callers get typed references instead of repeated lookups. A
 * caller either calls inflate, which inflates the layout and passes its root to bind, or calls
 * bind on a view that is already inflated. bind looks up the animation view and then the text view
 * under the root. It builds an instance only when both are found; otherwise it throws, naming the
 * first missing ID.
 */
package app.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.quatelin.browser.R;
import com.quatelin.libbase.widget.CornerConstraintLayout;

public final class PopAnalyzingBinding implements ViewBinding {
  /**
   * The layout's top-level view; bind gets it by casting the passed root, so a root of any other
   * class fails with ClassCastException.
   */
  @androidx.annotation.NonNull
  public final CornerConstraintLayout root;

  @androidx.annotation.NonNull
  public final LottieAnimationView lottieAnimationView;

  @androidx.annotation.NonNull
  public final TextView textView;

  public PopAnalyzingBinding(@androidx.annotation.NonNull CornerConstraintLayout root,
      @androidx.annotation.NonNull LottieAnimationView lottieAnimationView,
      @androidx.annotation.NonNull TextView textView) {
    this.root = root;
    this.lottieAnimationView = lottieAnimationView;
    this.textView = textView;
  }

  @Override
  @androidx.annotation.NonNull
  public CornerConstraintLayout getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static PopAnalyzingBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static PopAnalyzingBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false even when attaching, so the parent only
    // supplies layout parameters here. Attaching happens separately below, which needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.pop_analyzing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static PopAnalyzingBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // id always holds the last ID looked up, so after a break it names the view that was not
    // found; when several are absent, the first in lookup order is the one reported.
    missingId: {
      id = R.id.lottieAnimationView;
      LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new PopAnalyzingBinding((CornerConstraintLayout) rootView, lottieAnimationView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if textView is absent, getResourceName gives a name of the form
    // package:id/textView, and the message ends with it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
