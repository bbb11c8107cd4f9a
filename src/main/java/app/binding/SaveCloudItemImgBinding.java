/*
 * Gives typed access to the adapter_save_cloud_item_img_layout layout: the root plus an animation
 * view, an arrow image, a cover image and two text views. inflate inflates the layout detached,
 * optionally adds it to the given parent, then hands the root to bind. bind looks up the five
 * child views in a fixed order and stops at the first one not found, reporting its resource name
 * in a NullPointerException. Only when all five are present does it cast the root and call the
 * constructor.
 */
package app.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.quatelin.browser.R;
import com.quatelin.libbase.widget.QMUIRadiusImageView;

public final class SaveCloudItemImgBinding implements ViewBinding {
  @androidx.annotation.NonNull
  public final ConstraintLayout root;

  @androidx.annotation.NonNull
  public final LottieAnimationView fileSizeAnim;

  @androidx.annotation.NonNull
  public final ImageView ivArrow;

  @androidx.annotation.NonNull
  public final QMUIRadiusImageView ivImgCover;

  @androidx.annotation.NonNull
  public final TextView tvFileName;

  @androidx.annotation.NonNull
  public final TextView tvFileSize;

  /**
   * Stores the given references as they are. The NonNull annotations are not enforced at runtime,
   * so this constructor accepts whatever bind or a direct caller passes.
   */
  public SaveCloudItemImgBinding(@androidx.annotation.NonNull ConstraintLayout root,
      @androidx.annotation.NonNull LottieAnimationView fileSizeAnim, @androidx.annotation.NonNull ImageView ivArrow,
      @androidx.annotation.NonNull QMUIRadiusImageView ivImgCover, @androidx.annotation.NonNull TextView tvFileName,
      @androidx.annotation.NonNull TextView tvFileSize) {
    this.root = root;
    this.fileSizeAnim = fileSizeAnim;
    this.ivArrow = ivArrow;
    this.ivImgCover = ivImgCover;
    this.tvFileName = tvFileName;
    this.tvFileSize = tvFileSize;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static SaveCloudItemImgBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static SaveCloudItemImgBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent is used here only for layout parameters. The addView on the next step throws
    // if parent is null, so attachToParent true requires a parent.
    View root = inflater.inflate(R.layout.adapter_save_cloud_item_img_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static SaveCloudItemImgBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // The labeled block sends every failed lookup to the shared error path with id still set to
    // the failing view's ID. For example, a missing ivImgCover leaves id equal to R.id.ivImgCover
    // even though fileSizeAnim and ivArrow were found.
    missingId: {
      id = R.id.fileSizeAnim;
      LottieAnimationView fileSizeAnim = ViewBindings.findChildViewById(rootView, id);
      if (fileSizeAnim == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivImgCover;
      QMUIRadiusImageView ivImgCover = ViewBindings.findChildViewById(rootView, id);
      if (ivImgCover == null) {
        break missingId;
      }

      id = R.id.tvFileName;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tvFileSize;
      TextView tvFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSize == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast assumes the inflated root is a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new SaveCloudItemImgBinding((ConstraintLayout) rootView, fileSizeAnim, ivArrow, ivImgCover,
          tvFileName, tvFileSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
