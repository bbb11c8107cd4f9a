/*
 * Binds one item_sharing_file view tree to seven child references. inflate builds the tree, with
 * an optional parent and optional attachment, and bind looks each child up by id in a fixed order.
 * bind then either constructs the binding or throws NullPointerException naming the first id it
 * could not find, and getRoot returns the top ConstraintLayout.
 */
package app.ui.sharing;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.libbase.widget.CornerTextView;
import com.quatelin.libbase.widget.QMUIRadiusImageView;
import com.quatelin.libparseui.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * ItemSharingFile的ViewBinding类
 *
 */
public final class ItemSharingFileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clInfo;

  @NonNull
  public final ImageView ivCheckBox;

  @NonNull
  public final QMUIRadiusImageView ivCover;

  @NonNull
  public final LinearLayout llCheckBox;

  /**
   * tvDuration is held as CornerTextView. A plain TextView with this id would make the assignment
   * in bind throw ClassCastException.
   */
  @NonNull
  public final CornerTextView tvDuration;

  @NonNull
  public final TextView tvFileInfo;

  @NonNull
  public final TextView tvFileName;

  public ItemSharingFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clInfo, @NonNull ImageView ivCheckBox,
      @NonNull QMUIRadiusImageView ivCover, @NonNull LinearLayout llCheckBox,
      @NonNull CornerTextView tvDuration, @NonNull TextView tvFileInfo,
      @NonNull TextView tvFileName) {
    this.rootView = rootView;
    this.clInfo = clInfo;
    this.ivCheckBox = ivCheckBox;
    this.ivCover = ivCover;
    this.llCheckBox = llCheckBox;
    this.tvDuration = tvDuration;
    this.tvFileInfo = tvFileInfo;
    this.tvFileName = tvFileName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSharingFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSharingFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent passed here gives the row LayoutParams of the parent's kind while the row stays
    // unattached. If the container adds children on its own, as RecyclerView does, attachToParent
    // must be false; otherwise the container would receive a view that already has a parent, which
    // addView rejects with IllegalStateException.
    View root = inflater.inflate(R.layout.item_sharing_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSharingFileBinding bind(@NonNull View rootView) {
    // Looks up each required child view; leaves the block at the first one that is missing.
    int id;
    // If rootView holds none of these ids, for example a bare View, the first lookup returns null
    // and the message names clInfo.
    missingId: {
      id = R.id.clInfo;
      ConstraintLayout clInfo = ViewBindings.findChildViewById(rootView, id);
      if (clInfo == null) {
        break missingId;
      }

      id = R.id.ivCheckBox;
      ImageView ivCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckBox == null) {
        break missingId;
      }

      id = R.id.ivCover;
      QMUIRadiusImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.llCheckBox;
      LinearLayout llCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (llCheckBox == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      CornerTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvFileInfo;
      TextView tvFileInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvFileInfo == null) {
        break missingId;
      }

      id = R.id.tvFileName;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      // Arguments follow the constructor's order. rootView and clInfo share ConstraintLayout, and
      // tvFileInfo and tvFileName share TextView, so swapping either pair would compile yet bind
      // the wrong views.
      return new ItemSharingFileBinding((ConstraintLayout) rootView, clInfo, ivCheckBox, ivCover,
          llCheckBox, tvDuration, tvFileInfo, tvFileName);
    }
    // id still holds the last id tried, which is the one that returned null. The message therefore
    // ends in its resource name, such as id/tvFileName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
