package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.browser.R;
import com.quatelin.libbase.widget.TopCropImageView;

import lu67e5u67e59lL6.LLl_2;
import lu67e5u67e59lL6.lu67e56LLLL9u67e5_2;

/**
 * Field names differ from the ids. snapshot comes from ivSnapshot, closeView from ivTabsClose and
 * titleView from tvTitle.
 */
public final class TabsItemBinding implements L9L6L66.L9_2 {
  @LLl_2
  public final ConstraintLayout rootView;

  @LLl_2
  public final ImageView closeView;

  @LLl_2
  public final ImageView ivWebIcon;

  @LLl_2
  public final TopCropImageView snapshot;

  @LLl_2
  public final TextView titleView;

  /**
   * Parameters follow the id order, not the field order. ivTabsClose and ivWebIcon are both
   * ImageView, so swapping them compiles silently and crosses the close button with the icon.
   */
  public TabsItemBinding(@LLl_2 ConstraintLayout rootView, @LLl_2 TopCropImageView ivSnapshot,
      @LLl_2 ImageView ivTabsClose, @LLl_2 ImageView ivWebIcon,
      @LLl_2 TextView tvTitle) {
    this.rootView = rootView;
    this.closeView = ivTabsClose;
    this.ivWebIcon = ivWebIcon;
    this.snapshot = ivSnapshot;
    this.titleView = tvTitle;
  }

  @Override
  @LLl_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @LLl_2
  public static TabsItemBinding inflate(@LLl_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @LLl_2
  public static TabsItemBinding inflate(@LLl_2 LayoutInflater inflater,
      @lu67e56LLLL9u67e5_2 ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps bind's argument the inflated root. attachToParent may only
    // be true when parent is non-null.
    View root = inflater.inflate(R.layout.adapter_tabs_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @LLl_2
  public static TabsItemBinding bind(@LLl_2 View rootView) {
    // Looks up each child view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.ivSnapshot;
      TopCropImageView ivSnapshot = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (ivSnapshot == null) {
        break missingId;
      }

      id = R.id.ivTabsClose;
      ImageView ivTabsClose = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (ivTabsClose == null) {
        break missingId;
      }

      id = R.id.ivWebIcon;
      ImageView ivWebIcon = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (ivWebIcon == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new TabsItemBinding((ConstraintLayout) rootView, ivSnapshot, ivTabsClose, ivWebIcon,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
