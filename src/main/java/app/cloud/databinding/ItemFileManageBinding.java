/*
 * Binds a layout rooted in a ConstraintLayout to six typed children: two image views, a rounded
 * image view, a CornerTextView and two plain text views. inflate creates the layout, adds it to a
 * parent only on request, and passes its root to bind. bind looks the children up by id in field
 * order and either returns a binding holding all of them or throws with the resource name of the
 * first one not found.
 */
package app.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.cloud.R;
import com.quatelin.libbase.widget.CornerTextView;
import com.quatelin.libbase.widget.QMUIRadiusImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ItemFileManageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView ivCheckBox;

  @NonNull
  public final QMUIRadiusImageView ivFileCover;

  @NonNull
  public final ImageView ivFolderArrow;

  @NonNull
  public final CornerTextView tvDuration;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  public ItemFileManageBinding(@NonNull ConstraintLayout root, @NonNull ImageView ivCheckBox,
      @NonNull QMUIRadiusImageView ivFileCover, @NonNull ImageView ivFolderArrow,
      @NonNull CornerTextView tvDuration, @NonNull TextView tvName, @NonNull TextView tvTime) {
    this.root = root;
    this.ivCheckBox = ivCheckBox;
    this.ivFileCover = ivFileCover;
    this.ivFolderArrow = ivFolderArrow;
    this.tvDuration = tvDuration;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemFileManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFileManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's layout params
    // from parent while still returning the inflated root rather than parent.
    View root = inflater.inflate(R.layout.item_file_manage, parent, false);
    // With attachToParent true, a null parent makes this addView call throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFileManageBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a failure reports which one is missing.
    int id;
    // A view that is found under rootView but is of another class fails its cast with
    // ClassCastException, so it never reaches the missing-view message below.
    missingId: {
      id = R.id.ivCheckBox;
      ImageView ivCheckBox = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCheckBox == null) {
        break missingId;
      }

      id = R.id.ivFileCover;
      QMUIRadiusImageView ivFileCover = (QMUIRadiusImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivFileCover == null) {
        break missingId;
      }

      id = R.id.ivFolderArrow;
      ImageView ivFolderArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivFolderArrow == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      CornerTextView tvDuration = (CornerTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new ItemFileManageBinding((ConstraintLayout) rootView, ivCheckBox, ivFileCover,
          ivFolderArrow, tvDuration, tvName, tvTime);
    }
    // Reached only by a break; getResourceName turns the int id into its package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
