/*
 * Binds the save_to_cloud_pop_parse_layout layout, a ConstraintLayout root with three required
 * children, to typed fields. inflate builds the tree and forwards it to bind. bind looks up
 * btnConfirm, btnSelector and ivArrow in that order and throws, naming the first one that is
 * missing.
 */
package app.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.browser.R;


public final class SaveToCloudPopParseBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as TextView, as is btnSelector, so only TextView methods are available without a cast.
   */
  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final TextView btnSelector;

  @NonNull
  public final ImageView ivArrow;

  /**
   * The two TextView parameters come first and share a type, so swapping them still compiles and
   * binds the wrong view.
   */
  public SaveToCloudPopParseBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnConfirm, @NonNull TextView btnSelector, @NonNull ImageView ivArrow) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnSelector = btnSelector;
    this.ivArrow = ivArrow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SaveToCloudPopParseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SaveToCloudPopParseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching is done by hand, so attachToParent set
    // to true needs a non-null parent.
    View root = inflater.inflate(R.layout.save_to_cloud_pop_parse_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SaveToCloudPopParseBinding bind(@NonNull View rootView) {
    // Looks up each child view in turn; the first missing one is reported by its id.
    int id;
    // Example: with only ivArrow absent, both text views are found, id is last set to
    // R.id.ivArrow, and the break sends that id to the error message.
    missingId: {
      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btnSelector;
      TextView btnSelector = ViewBindings.findChildViewById(rootView, id);
      if (btnSelector == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      // The root is cast, so the layout's top view must be a ConstraintLayout or this throws
      // ClassCastException.
      return new SaveToCloudPopParseBinding((ConstraintLayout) rootView, btnConfirm, btnSelector,
          ivArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
