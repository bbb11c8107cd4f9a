/*
 * Gives typed access to the views of the validity-time selection pop-up. inflate loads the layout
 * and passes its root to bind. bind checks the close image, the time list and the title in that
 * order, and throws on the first one missing. rootLayout is the root view cast, so it and rootView
 * are the same object.
 */
package app.share.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.libbase.widget.CornerConstraintLayout;
import com.quatelin.libshare.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Immutable holder; when built through bind, every view field is non-null.
 */
public final class SelectValidityPopBinding implements ViewBinding {
  
  @NonNull
  public final CornerConstraintLayout rootView;
  
  @NonNull
  public final ImageView imgPopClose;
  
  /**
   * Assigned the root view by bind, not a separate child.
   */
  @NonNull
  public final CornerConstraintLayout rootLayout;
  
  @NonNull
  public final RecyclerView rySelectTime;
  
  @NonNull
  public final TextView tvSelectTimeTitle;
  
  public SelectValidityPopBinding(@NonNull CornerConstraintLayout rootView, @NonNull ImageView imgPopClose,
      @NonNull CornerConstraintLayout rootLayout, @NonNull RecyclerView rySelectTime,
      @NonNull TextView tvSelectTimeTitle) {
    this.rootView = rootView;
    this.imgPopClose = imgPopClose;
    this.rootLayout = rootLayout;
    this.rySelectTime = rySelectTime;
    this.tvSelectTimeTitle = tvSelectTimeTitle;
  }
  
  @Override
  @NonNull
  public CornerConstraintLayout getRoot() {
    return rootView;
  }
  
  @NonNull
  public static SelectValidityPopBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static SelectValidityPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only shapes the layout params here. addView runs only when attachToParent is true,
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.pop_layout_select_validity_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  
  @NonNull
  public static SelectValidityPopBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; on a miss, id holds the view that was not found.
    int id;
    missingId: {
      id = R.id.imgPopClose;
      ImageView imgPopClose = ViewBindings.findChildViewById(rootView, id);
      if (imgPopClose == null) {
        break missingId;
      }
      // This cast runs between lookups. A root that is not a CornerConstraintLayout throws
      // ClassCastException here even when rySelectTime or tvSelectTimeTitle would also be missing.
      CornerConstraintLayout rootLayout = (CornerConstraintLayout) rootView;
      id = R.id.rySelectTime;
      RecyclerView rySelectTime = ViewBindings.findChildViewById(rootView, id);
      if (rySelectTime == null) {
        break missingId;
      }
      id = R.id.tvSelectTimeTitle;
      TextView tvSelectTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTimeTitle == null) {
        break missingId;
      }
      return new SelectValidityPopBinding((CornerConstraintLayout) rootView, imgPopClose, rootLayout, rySelectTime, tvSelectTimeTitle);
    }
    // id holds the last id tried, which is the one that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
