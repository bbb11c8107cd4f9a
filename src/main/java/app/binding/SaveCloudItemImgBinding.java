package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.quatelin.browser.R;
import com.quatelin.libbase.widget.QMUIRadiusImageView;

/**
 * Holds the views of adapter_save_cloud_item_img_layout, each looked up once in bind, so callers
 * reach them as fields instead of repeating ID lookups.
 */
public final class SaveCloudItemImgBinding implements L9L6L66.L9_2 {
  @lu67e5u67e59lL6.LLl_2
  public final ConstraintLayout root;

  @lu67e5u67e59lL6.LLl_2
  public final LottieAnimationView fileSizeAnim;

  @lu67e5u67e59lL6.LLl_2
  public final ImageView ivArrow;

  @lu67e5u67e59lL6.LLl_2
  public final QMUIRadiusImageView ivImgCover;

  @lu67e5u67e59lL6.LLl_2
  public final TextView tvFileName;

  @lu67e5u67e59lL6.LLl_2
  public final TextView tvFileSize;

  public SaveCloudItemImgBinding(@lu67e5u67e59lL6.LLl_2 ConstraintLayout root,
      @lu67e5u67e59lL6.LLl_2 LottieAnimationView fileSizeAnim, @lu67e5u67e59lL6.LLl_2 ImageView ivArrow,
      @lu67e5u67e59lL6.LLl_2 QMUIRadiusImageView ivImgCover, @lu67e5u67e59lL6.LLl_2 TextView tvFileName,
      @lu67e5u67e59lL6.LLl_2 TextView tvFileSize) {
    this.root = root;
    this.fileSizeAnim = fileSizeAnim;
    this.ivArrow = ivArrow;
    this.ivImgCover = ivImgCover;
    this.tvFileName = tvFileName;
    this.tvFileSize = tvFileSize;
  }

  @Override
  @lu67e5u67e59lL6.LLl_2
  public ConstraintLayout getRoot() {
    return root;
  }

  @lu67e5u67e59lL6.LLl_2
  public static SaveCloudItemImgBinding inflate(@lu67e5u67e59lL6.LLl_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @lu67e5u67e59lL6.LLl_2
  public static SaveCloudItemImgBinding inflate(@lu67e5u67e59lL6.LLl_2 LayoutInflater inflater,
      @lu67e5u67e59lL6.lu67e56LLLL9u67e5_2 ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view the layout's own root, which
    // bind casts to ConstraintLayout. Passing parent still lets its layout params apply.
    View root = inflater.inflate(R.layout.adapter_save_cloud_item_img_layout, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @lu67e5u67e59lL6.LLl_2
  public static SaveCloudItemImgBinding bind(@lu67e5u67e59lL6.LLl_2 View rootView) {
    // id always holds the ID looked up last, so after a break it names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.fileSizeAnim;
      LottieAnimationView fileSizeAnim = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (fileSizeAnim == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivImgCover;
      QMUIRadiusImageView ivImgCover = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (ivImgCover == null) {
        break missingId;
      }

      id = R.id.tvFileName;
      TextView tvFileName = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tvFileSize;
      TextView tvFileSize = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvFileSize == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a ConstraintLayout.
      return new SaveCloudItemImgBinding((ConstraintLayout) rootView, fileSizeAnim, ivArrow, ivImgCover,
          tvFileName, tvFileSize);
    }
    // Reached only through a break. The exception text carries the resource name of the missing
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
