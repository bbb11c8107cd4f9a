/*
 * Holds the three views of the pop_parse_share layout: the root ConstraintLayout, the close icon
 * and the view-now text. inflate creates the layout and then binds it, and bind alone serves a
 * root inflated elsewhere. Both end in the one constructor, so every field is set and non-null
 * once an instance exists.
 */
package app.ui.sharing;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.libparseui.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Views of pop_parse_share, the dialog that offers to open a shared link (ShareDialog2). No file held it.
 */
public final class ShareDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvViewNow;

  public ShareDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose, @NonNull TextView tvViewNow) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvViewNow = tvViewNow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build fitting layout params, but the view is attached
    // by hand afterwards and only when asked.
    View root = inflater.inflate(R.layout.pop_parse_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareDialogBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id looked up, so a break out of the labelled block leaves the missing
    // view's id for the message below.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvViewNow;
      TextView tvViewNow = ViewBindings.findChildViewById(rootView, id);
      if (tvViewNow == null) {
        break missingId;
      }

      // The root is cast without a check: a layout whose root is not a ConstraintLayout throws
      // ClassCastException here.
      return new ShareDialogBinding((ConstraintLayout) rootView, ivClose, tvViewNow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
