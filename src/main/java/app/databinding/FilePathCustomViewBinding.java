/*
 * Binds the layout_file_path_custom_view views under a ConstraintLayout root: a RecyclerView
 * ryFilePath plus llFirstItem, tvFirstItem and imgFirstMore. Either inflate overload ends in bind,
 * which checks the four children in field order. bind returns a binding only when all four exist,
 * and otherwise throws with the name of the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.libbase.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FilePathCustomViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgFirstMore;

  @NonNull
  public final LinearLayout llFirstItem;

  @NonNull
  public final RecyclerView ryFilePath;

  @NonNull
  public final TextView tvFirstItem;

  public FilePathCustomViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgFirstMore, @NonNull LinearLayout llFirstItem,
      @NonNull RecyclerView ryFilePath, @NonNull TextView tvFirstItem) {
    this.rootView = rootView;
    this.imgFirstMore = imgFirstMore;
    this.llFirstItem = llFirstItem;
    this.ryFilePath = ryFilePath;
    this.tvFirstItem = tvFirstItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilePathCustomViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation, with no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilePathCustomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only lends layout params; the explicit addView does the attaching and throws if
    // attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.layout_file_path_custom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilePathCustomViewBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Lookups run imgFirstMore, llFirstItem, ryFilePath, tvFirstItem; if only ryFilePath is
    // absent, the first two succeed and id is left on R.id.ryFilePath when control breaks out.
    missingId: {
      id = R.id.imgFirstMore;
      ImageView imgFirstMore = ViewBindings.findChildViewById(rootView, id);
      if (imgFirstMore == null) {
        break missingId;
      }

      id = R.id.llFirstItem;
      LinearLayout llFirstItem = ViewBindings.findChildViewById(rootView, id);
      if (llFirstItem == null) {
        break missingId;
      }

      id = R.id.ryFilePath;
      RecyclerView ryFilePath = ViewBindings.findChildViewById(rootView, id);
      if (ryFilePath == null) {
        break missingId;
      }

      id = R.id.tvFirstItem;
      TextView tvFirstItem = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstItem == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws even after all four lookups have
      // succeeded.
      return new FilePathCustomViewBinding((ConstraintLayout) rootView, imgFirstMore, llFirstItem,
          ryFilePath, tvFirstItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
