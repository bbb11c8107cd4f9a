/*
 * Typed holder for the item_layout_sys_file layout: a cover image and two text views on a
 * CornerConstraintLayout root. inflate builds the tree, and bind resolves imgFileCover, tvTipTime
 * and tvTipTitle by id in that order, failing at once with the first missing id. The root is cast
 * rather than looked up, so it must be a CornerConstraintLayout.
 */
package app.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatelin.cloud.R;
import com.quatelin.libbase.widget.CornerConstraintLayout;

public final class ItemLayoutSysFileBinding implements ViewBinding {
  @NonNull
  public final CornerConstraintLayout rootView;

  @NonNull
  public final ImageView imgFileCover;

  @NonNull
  public final TextView tvTipTime;

  @NonNull
  public final TextView tvTipTitle;

  /**
   * Keeps the given views unchecked; a binding that comes from bind has every field non-null.
   */
  public ItemLayoutSysFileBinding(@NonNull final CornerConstraintLayout rootView,
      @NonNull final ImageView imgFileCover, @NonNull final TextView tvTipTime,
      @NonNull final TextView tvTipTitle) {
    this.rootView = rootView;
    this.imgFileCover = imgFileCover;
    this.tvTipTime = tvTipTime;
    this.tvTipTitle = tvTipTitle;
  }

  @Override
  @NonNull
  public CornerConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayoutSysFileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLayoutSysFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching gives the root layout params suited to that parent, and
    // it is not added yet.
    View root = inflater.inflate(R.layout.item_layout_sys_file, parent, false);
    // attachToParent set to true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLayoutSysFileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The checks run in a fixed order, so with both tvTipTime and tvTipTitle absent the error
      // names tvTipTime.
      id = R.id.imgFileCover;
      ImageView imgFileCover = ViewBindings.findChildViewById(rootView, id);
      if (imgFileCover == null) {
        break missingId;
      }

      id = R.id.tvTipTime;
      TextView tvTipTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTipTime == null) {
        break missingId;
      }

      id = R.id.tvTipTitle;
      TextView tvTipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTipTitle == null) {
        break missingId;
      }

      // The cast is the only type check on the root; a root of another class throws
      // ClassCastException here.
      return new ItemLayoutSysFileBinding((CornerConstraintLayout) rootView, imgFileCover,
          tvTipTime, tvTipTitle);
    }
    // getResourceName gives the entry name of the missing id, such as package:id/tvTipTitle, for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
