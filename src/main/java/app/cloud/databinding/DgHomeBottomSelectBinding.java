/*
 * Holds typed references to the views of the dg_home_bottom_select layout so callers need no
 * repeated id lookups. Either inflate overload creates the view tree and hands it to bind. bind
 * looks up each required child by id in a fixed order and throws at the first one it cannot find;
 * otherwise it builds the binding from the found views. The root must be a CornerConstraintLayout,
 * since bind casts it, and llContent ends up as the same object as rootView.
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
import com.quatelin.libbase.widget.CornerLinearLayout;

public final class DgHomeBottomSelectBinding implements ViewBinding {
  @NonNull
  public final CornerConstraintLayout rootView;

  @NonNull
  public final ImageView imgVipSign;

  @NonNull
  public final ImageView ivClosePop;

  @NonNull
  public final CornerLinearLayout llAddFiles;

  @NonNull
  public final CornerLinearLayout llAddFolder;

  @NonNull
  public final CornerLinearLayout llAddImage;

  @NonNull
  public final CornerLinearLayout llAddLink;

  @NonNull
  public final CornerLinearLayout llAddVideo;

  /**
   * Not looked up by id: bind fills it with the root view itself, so it is always the same
   * instance as rootView.
   */
  @NonNull
  public final CornerConstraintLayout llContent;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView tvAddFiles;

  @NonNull
  public final TextView tvVipSign;

  /**
   * Stores each view as given without checking it; bind is the path that ensures none of them is
   * null.
   */
  public DgHomeBottomSelectBinding(@NonNull final CornerConstraintLayout rootView,
      @NonNull final ImageView imgVipSign, @NonNull final ImageView ivClosePop,
      @NonNull final CornerLinearLayout llAddFiles, @NonNull final CornerLinearLayout llAddFolder,
      @NonNull final CornerLinearLayout llAddImage, @NonNull final CornerLinearLayout llAddLink,
      @NonNull final CornerLinearLayout llAddVideo,
      @NonNull final CornerConstraintLayout llContent, @NonNull final TextView textView4,
      @NonNull final TextView tvAddFiles, @NonNull final TextView tvVipSign) {
    this.rootView = rootView;
    this.imgVipSign = imgVipSign;
    this.ivClosePop = ivClosePop;
    this.llAddFiles = llAddFiles;
    this.llAddFolder = llAddFolder;
    this.llAddImage = llAddImage;
    this.llAddLink = llAddLink;
    this.llAddVideo = llAddVideo;
    this.llContent = llContent;
    this.textView4 = textView4;
    this.tvAddFiles = tvAddFiles;
    this.tvVipSign = tvVipSign;
  }

  @Override
  @NonNull
  public CornerConstraintLayout getRoot() {
    // Returns the top of the inflated tree, which is the same object held in llContent.
    return rootView;
  }

  @NonNull
  public static DgHomeBottomSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DgHomeBottomSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root, while the parent still supplies
    // layout params that fit it; attaching is done just below when asked for.
    View root = inflater.inflate(R.layout.dg_home_bottom_select, parent, false);
    // When attachToParent is true the parent must be non-null, or addView on null throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DgHomeBottomSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each lookup sets id first, so after a break id still names the view that was not found.
      // For example, if llAddFolder is absent, the checks for imgVipSign, ivClosePop and
      // llAddFiles pass, and the block is left with id equal to R.id.llAddFolder.
      id = R.id.imgVipSign;
      ImageView imgVipSign = ViewBindings.findChildViewById(rootView, id);
      if (imgVipSign == null) {
        break missingId;
      }

      id = R.id.ivClosePop;
      ImageView ivClosePop = ViewBindings.findChildViewById(rootView, id);
      if (ivClosePop == null) {
        break missingId;
      }

      id = R.id.llAddFiles;
      CornerLinearLayout llAddFiles = ViewBindings.findChildViewById(rootView, id);
      if (llAddFiles == null) {
        break missingId;
      }

      id = R.id.llAddFolder;
      CornerLinearLayout llAddFolder = ViewBindings.findChildViewById(rootView, id);
      if (llAddFolder == null) {
        break missingId;
      }

      id = R.id.llAddImage;
      CornerLinearLayout llAddImage = ViewBindings.findChildViewById(rootView, id);
      if (llAddImage == null) {
        break missingId;
      }

      id = R.id.llAddLink;
      CornerLinearLayout llAddLink = ViewBindings.findChildViewById(rootView, id);
      if (llAddLink == null) {
        break missingId;
      }

      id = R.id.llAddVideo;
      CornerLinearLayout llAddVideo = ViewBindings.findChildViewById(rootView, id);
      if (llAddVideo == null) {
        break missingId;
      }

      // Taken from the root rather than by id. The cast throws ClassCastException if the root is
      // another type, and this happens before the remaining lookups run.
      CornerConstraintLayout llContent = (CornerConstraintLayout) rootView;

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.tvAddFiles;
      TextView tvAddFiles = ViewBindings.findChildViewById(rootView, id);
      if (tvAddFiles == null) {
        break missingId;
      }

      id = R.id.tvVipSign;
      TextView tvVipSign = ViewBindings.findChildViewById(rootView, id);
      if (tvVipSign == null) {
        break missingId;
      }

      // Reached only when all ten looked-up views were found.
      return new DgHomeBottomSelectBinding((CornerConstraintLayout) rootView, imgVipSign, ivClosePop,
          llAddFiles, llAddFolder, llAddImage, llAddLink, llAddVideo, llContent, textView4,
          tvAddFiles, tvVipSign);
    }
    // Reached only through a break; getResourceName turns the int id into a readable name of the
    // form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a layout without one of the required views never yields a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
