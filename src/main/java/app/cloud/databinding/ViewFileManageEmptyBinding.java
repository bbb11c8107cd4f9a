/*
 * Binds the view_file_manage_empty layout, an empty-state view made of a LinearLayout and a
 * TextView under a ConstraintLayout root. inflate creates the tree, and bind looks up llEmpty and
 * then tvNoRecord. It throws with the first one missing, so a returned binding holds both.
 */
package app.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatelin.cloud.R;

public final class ViewFileManageEmptyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final TextView tvNoRecord;

  /**
   * Stores the views unchecked; the checks happen in bind.
   */
  public ViewFileManageEmptyBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final LinearLayout llEmpty, @NonNull final TextView tvNoRecord) {
    this.rootView = rootView;
    this.llEmpty = llEmpty;
    this.tvNoRecord = tvNoRecord;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFileManageEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFileManageEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; it is attached just below, and a null parent with
    // attachToParent set to true throws NullPointerException.
    View root = inflater.inflate(R.layout.view_file_manage_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFileManageEmptyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is assigned before each lookup. If llEmpty is missing, the break leaves id as
      // R.id.llEmpty and tvNoRecord is never looked up.
      id = R.id.llEmpty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.tvNoRecord;
      TextView tvNoRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRecord == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ViewFileManageEmptyBinding((ConstraintLayout) rootView, llEmpty, tvNoRecord);
    }
    // Turns the missing id into its resource name, such as package:id/tvNoRecord, for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
