package app.share.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.libshare.R;

import lu67e5u67e59lL6.LLl_2;
import lu67e5u67e59lL6.lu67e56LLLL9u67e5_2;

public final class ShareMenuItemBinding implements L9L6L66.L9_2 {
  
  @LLl_2
  public final ConstraintLayout rootView;
  
  @LLl_2
  public final ImageView imgShareMenu;
  
  @LLl_2
  public final TextView tvShareDesc;
  
  public ShareMenuItemBinding(@LLl_2 ConstraintLayout rootView, @LLl_2 ImageView imgShareMenu,
      @LLl_2 TextView tvShareDesc) {
    this.rootView = rootView;
    this.imgShareMenu = imgShareMenu;
    this.tvShareDesc = tvShareDesc;
  }
  
  @Override
  @LLl_2
  public ConstraintLayout getRoot() {
    return rootView;
  }
  
  @LLl_2
  public static ShareMenuItemBinding inflate(@LLl_2 LayoutInflater inflater) {
    // With no parent, the layout params on the XML root are not applied.
    return inflate(inflater, null, false);
  }
  
  @LLl_2
  public static ShareMenuItemBinding inflate(@LLl_2 LayoutInflater inflater,
      @lu67e56LLLL9u67e5_2 ViewGroup parent, boolean attachToParent) {
    // The parent is passed without attaching so the root's layout params resolve against it.
    // Attaching happens below.
    View root = inflater.inflate(R.layout.adapter_item_share_menu, parent, false);
    // If attachToParent is true and parent is null, this throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  
  @LLl_2
  public static ShareMenuItemBinding bind(@LLl_2 View rootView) {
    // Looks up each required child in turn; on a miss, id holds the view that was not found.
    int id;
    missingId: {
      // The lookup order decides which ID is reported when several children are absent.
      id = R.id.img_share_menu;
      ImageView imgShareMenu = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (imgShareMenu == null) {
        break missingId;
      }
      id = R.id.tv_share_desc;
      TextView tvShareDesc = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvShareDesc == null) {
        break missingId;
      }
      // This cast fails with ClassCastException unless the layout root is a ConstraintLayout.
      return new ShareMenuItemBinding((ConstraintLayout) rootView, imgShareMenu, tvShareDesc);
    }
    // Reached only by a break, so id is the first required child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
