package app.ui.sharing;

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

import lu67e5u67e59lL6.LLl_2;
import lu67e5u67e59lL6.lu67e56LLLL9u67e5_2;

/**
 * ItemSharingFile的ViewBinding类
 *
 */
public final class ItemSharingFileBinding implements L9L6L66.L9_2 {
  /**
   * bind casts the root to ConstraintLayout, so item_sharing_file must use that type as its top
   * element. Otherwise bind throws ClassCastException after the child lookups.
   */
  @LLl_2
  public final ConstraintLayout rootView;

  @LLl_2
  public final ConstraintLayout clInfo;

  @LLl_2
  public final ImageView ivCheckBox;

  @LLl_2
  public final QMUIRadiusImageView ivCover;

  @LLl_2
  public final LinearLayout llCheckBox;

  @LLl_2
  public final CornerTextView tvDuration;

  @LLl_2
  public final TextView tvFileInfo;

  @LLl_2
  public final TextView tvFileName;

  public ItemSharingFileBinding(@LLl_2 ConstraintLayout rootView,
      @LLl_2 ConstraintLayout clInfo, @LLl_2 ImageView ivCheckBox,
      @LLl_2 QMUIRadiusImageView ivCover, @LLl_2 LinearLayout llCheckBox,
      @LLl_2 CornerTextView tvDuration, @LLl_2 TextView tvFileInfo,
      @LLl_2 TextView tvFileName) {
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
  @LLl_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @LLl_2
  public static ItemSharingFileBinding inflate(@LLl_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @LLl_2
  public static ItemSharingFileBinding inflate(@LLl_2 LayoutInflater inflater,
      @lu67e56LLLL9u67e5_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the item root, not parent. bind depends on
    // that to cast and search the right view.
    View root = inflater.inflate(R.layout.item_sharing_file, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true. A null parent here throws NullPointerException, and
      // a later failure in bind leaves the root already added.
      parent.addView(root);
    }
    return bind(root);
  }

  @LLl_2
  public static ItemSharingFileBinding bind(@LLl_2 View rootView) {
    // Looks up each required child view; leaves the block at the first one that is missing.
    int id;
    // After a break, id holds the first view whose lookup returned null. The message below names
    // that view.
    missingId: {
      id = R.id.clInfo;
      ConstraintLayout clInfo = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (clInfo == null) {
        break missingId;
      }

      id = R.id.ivCheckBox;
      ImageView ivCheckBox = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (ivCheckBox == null) {
        break missingId;
      }

      id = R.id.ivCover;
      QMUIRadiusImageView ivCover = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.llCheckBox;
      LinearLayout llCheckBox = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (llCheckBox == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      CornerTextView tvDuration = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvFileInfo;
      TextView tvFileInfo = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvFileInfo == null) {
        break missingId;
      }

      id = R.id.tvFileName;
      TextView tvFileName = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      return new ItemSharingFileBinding((ConstraintLayout) rootView, clInfo, ivCheckBox, ivCover,
          llCheckBox, tvDuration, tvFileInfo, tvFileName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing partly filled is returned; a missing child always ends in this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
