/*
 * Binds the adapter_tabs_item_layout layout, a ConstraintLayout root with four required children,
 * to final fields. inflate builds the tree and passes it to bind. bind looks up the snapshot,
 * close, icon and title views in that order, then either builds the binding or throws with the
 * first id it could not find.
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
import com.quatelin.libbase.widget.TopCropImageView;


public final class TabsItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the view whose layout id is ivTabsClose.
   */
  @NonNull
  public final ImageView closeView;

  @NonNull
  public final ImageView ivWebIcon;

  /**
   * Holds the TopCropImageView whose layout id is ivSnapshot.
   */
  @NonNull
  public final TopCropImageView snapshot;

  @NonNull
  public final TextView titleView;

  /**
   * The snapshot view comes first here but is the third child field, because parameters follow
   * bind's lookup order. The two ImageView parameters can be swapped without a compile error.
   */
  public TabsItemBinding(@NonNull ConstraintLayout rootView, @NonNull TopCropImageView ivSnapshot,
      @NonNull ImageView ivTabsClose, @NonNull ImageView ivWebIcon,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.closeView = ivTabsClose;
    this.ivWebIcon = ivWebIcon;
    this.snapshot = ivSnapshot;
    this.titleView = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching is done by hand, so attachToParent set
    // to true needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_tabs_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabsItemBinding bind(@NonNull View rootView) {
    // Looks up each child view in turn; the first missing one is reported by its id.
    int id;
    // Example: if ivTabsClose is missing, the break comes after the snapshot lookup succeeds, so
    // ivTabsClose is reported and the icon and title are never looked up.
    missingId: {
      id = R.id.ivSnapshot;
      TopCropImageView ivSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (ivSnapshot == null) {
        break missingId;
      }

      id = R.id.ivTabsClose;
      ImageView ivTabsClose = ViewBindings.findChildViewById(rootView, id);
      if (ivTabsClose == null) {
        break missingId;
      }

      id = R.id.ivWebIcon;
      ImageView ivWebIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivWebIcon == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast, so the layout's top view must be a ConstraintLayout or this throws
      // ClassCastException.
      return new TabsItemBinding((ConstraintLayout) rootView, ivSnapshot, ivTabsClose, ivWebIcon,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
