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

import L9L6L66.L9_2;
import L9L6L66.u67e5LL_2;
import lu67e5u67e59lL6.LLl_2;
import lu67e5u67e59lL6.lu67e56LLLL9u67e5_2;

/**
 * Row binding for item_file_manage. All six child views are required, so bind throws rather than
 * return a binding with gaps.
 */
public final class ItemFileManageBinding implements L9_2 {
  @LLl_2
  public final ConstraintLayout root;

  @LLl_2
  public final ImageView ivCheckBox;

  @LLl_2
  public final QMUIRadiusImageView ivFileCover;

  @LLl_2
  public final ImageView ivFolderArrow;

  @LLl_2
  public final CornerTextView tvDuration;

  @LLl_2
  public final TextView tvName;

  @LLl_2
  public final TextView tvTime;

  public ItemFileManageBinding(@LLl_2 ConstraintLayout root, @LLl_2 ImageView ivCheckBox,
      @LLl_2 QMUIRadiusImageView ivFileCover, @LLl_2 ImageView ivFolderArrow,
      @LLl_2 CornerTextView tvDuration, @LLl_2 TextView tvName, @LLl_2 TextView tvTime) {
    this.root = root;
    this.ivCheckBox = ivCheckBox;
    this.ivFileCover = ivFileCover;
    this.ivFolderArrow = ivFolderArrow;
    this.tvDuration = tvDuration;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  @Override
  @LLl_2
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * No parent is given, so layout_* attributes on the XML's top view are ignored. To keep them,
   * call the other overload with the real container.
   */
  @LLl_2
  public static ItemFileManageBinding inflate(@LLl_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates unattached and adds the view by hand, so the return value is the inflated
   * item, not parent. Passing true with a null parent ends in NullPointerException at addView.
   */
  @LLl_2
  public static ItemFileManageBinding inflate(@LLl_2 LayoutInflater inflater,
      @lu67e56LLLL9u67e5_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_file_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @LLl_2
  public static ItemFileManageBinding bind(@LLl_2 View rootView) {
    // id always holds the view being looked up, so a failure reports which one is missing.
    int id;
    // Checks run in field order and stop at the first null. A layout missing several views reports
    // only the earliest of them.
    missingId: {
      id = R.id.ivCheckBox;
      ImageView ivCheckBox = (ImageView) u67e5LL_2.lLll(rootView, id);
      if (ivCheckBox == null) {
        break missingId;
      }

      id = R.id.ivFileCover;
      QMUIRadiusImageView ivFileCover = (QMUIRadiusImageView) u67e5LL_2.lLll(rootView, id);
      if (ivFileCover == null) {
        break missingId;
      }

      id = R.id.ivFolderArrow;
      ImageView ivFolderArrow = (ImageView) u67e5LL_2.lLll(rootView, id);
      if (ivFolderArrow == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      CornerTextView tvDuration = (CornerTextView) u67e5LL_2.lLll(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = (TextView) u67e5LL_2.lLll(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = (TextView) u67e5LL_2.lLll(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout. Any other type fails here with ClassCastException,
      // even though every lookup succeeded.
      return new ItemFileManageBinding((ConstraintLayout) rootView, ivCheckBox, ivFileCover,
          ivFolderArrow, tvDuration, tvName, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
