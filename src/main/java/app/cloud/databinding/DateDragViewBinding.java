/*
 * Binds the single required view of the date drag layout, which is inflated straight into a
 * caller-supplied parent. The parent itself becomes the binding's root.
 */
package app.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatelin.cloud.R;
import com.quatelin.libbase.widget.CornerTextView;

public final class DateDragViewBinding implements ViewBinding {
  @NonNull
  public final View root;

  @NonNull
  public final CornerTextView maskView;

  public DateDragViewBinding(@NonNull View root, @NonNull CornerTextView maskView) {
    this.root = root;
    this.maskView = maskView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static DateDragViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout cannot be built detached, so a null parent is rejected up front.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the content to parent, and bind then searches parent, so
    // maskView is found among its descendants.
    inflater.inflate(R.layout.date_drag_view_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static DateDragViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.maskView;
      CornerTextView maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      // rootView is stored uncast, so any view containing maskView is accepted.
      return new DateDragViewBinding(rootView, maskView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
