package app.share.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.libbase.widget.CornerConstraintLayout;
import com.quatelin.libshare.R;

import lu67e5u67e59lL6.LLl_2;
import lu67e5u67e59lL6.lu67e56LLLL9u67e5_2;

public final class PopLayoutShareBinding implements L9L6L66.L9_2 {
  
  @LLl_2
  public final CornerConstraintLayout rootView;
  
  @LLl_2
  public final ImageView imgPwClose;
  
  @LLl_2
  public final ImageView ivValidityMore;
  
  @LLl_2
  public final CornerConstraintLayout layoutTime;
  
  @LLl_2
  public final CornerConstraintLayout layoutPanel;
  
  @LLl_2
  public final RecyclerView ryShareMenu;
  
  @LLl_2
  public final TextView tvPwShareTitle;
  
  @LLl_2
  public final TextView tvValidityTime;
  
  public PopLayoutShareBinding(@LLl_2 CornerConstraintLayout rootView, @LLl_2 ImageView imgPwClose,
      @LLl_2 ImageView ivValidityMore, @LLl_2 CornerConstraintLayout layoutTime,
      @LLl_2 CornerConstraintLayout layoutPanel, @LLl_2 RecyclerView ryShareMenu,
      @LLl_2 TextView tvPwShareTitle, @LLl_2 TextView tvValidityTime) {
    this.rootView = rootView;
    this.imgPwClose = imgPwClose;
    this.ivValidityMore = ivValidityMore;
    this.layoutTime = layoutTime;
    this.layoutPanel = layoutPanel;
    this.ryShareMenu = ryShareMenu;
    this.tvPwShareTitle = tvPwShareTitle;
    this.tvValidityTime = tvValidityTime;
  }
  
  @Override
  @LLl_2
  public CornerConstraintLayout getRoot() {
    return rootView;
  }
  
  @LLl_2
  public static PopLayoutShareBinding inflate(@LLl_2 LayoutInflater inflater) {
    // Without a parent, the root layout params from pop_layout_share are ignored.
    return inflate(inflater, null, false);
  }
  
  @LLl_2
  public static PopLayoutShareBinding inflate(@LLl_2 LayoutInflater inflater,
      @lu67e56LLLL9u67e5_2 ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps the root's layout params. addView below
    // does the attaching, and only on request.
    View root = inflater.inflate(R.layout.pop_layout_share, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }
  
  @LLl_2
  public static PopLayoutShareBinding bind(@LLl_2 View rootView) {
    // Looks up each required child in turn; on a miss, id holds the view that was not found.
    int id;
    missingId: {
      // Children are checked in this fixed order. Only the first missing one appears in the
      // exception.
      id = R.id.img_pw_close;
      ImageView imgPwClose = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (imgPwClose == null) {
        break missingId;
      }
      id = R.id.ivValidityMore;
      ImageView ivValidityMore = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (ivValidityMore == null) {
        break missingId;
      }
      id = R.id.layoutTime;
      CornerConstraintLayout layoutTime = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (layoutTime == null) {
        break missingId;
      }
      // layoutPanel is the root view itself, not a looked-up child. It can never be missing and
      // always equals rootView.
      CornerConstraintLayout layoutPanel = (CornerConstraintLayout) rootView;
      id = R.id.ryShareMenu;
      RecyclerView ryShareMenu = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (ryShareMenu == null) {
        break missingId;
      }
      id = R.id.tv_pw_share_title;
      TextView tvPwShareTitle = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvPwShareTitle == null) {
        break missingId;
      }
      id = R.id.tvValidityTime;
      TextView tvValidityTime = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvValidityTime == null) {
        break missingId;
      }
      // The root must be a CornerConstraintLayout, or this cast throws ClassCastException.
      return new PopLayoutShareBinding((CornerConstraintLayout) rootView, imgPwClose, ivValidityMore, layoutTime, layoutPanel, ryShareMenu, tvPwShareTitle, tvValidityTime);
    }
    // Only a break reaches this line. id then holds the resource ID of the child that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
