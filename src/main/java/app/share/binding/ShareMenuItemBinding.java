/*
 * Gives typed access to the icon and label of one share-menu list item. inflate loads the item
 * layout and passes its root to bind. bind looks up both children by id and either builds the
 * binding or throws NullPointerException naming the missing view.
 */
package app.share.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.libshare.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Both child fields and the root are final and set once in the constructor.
 */
public final class ShareMenuItemBinding implements ViewBinding {
  
  @NonNull
  public final ConstraintLayout rootView;
  
  @NonNull
  public final ImageView imgShareMenu;
  
  @NonNull
  public final TextView tvShareDesc;
  
  public ShareMenuItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgShareMenu,
      @NonNull TextView tvShareDesc) {
    this.rootView = rootView;
    this.imgShareMenu = imgShareMenu;
    this.tvShareDesc = tvShareDesc;
  }
  
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
  
  @NonNull
  public static ShareMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached item with no parent layout params.
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static ShareMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params; the addView below attaches the root only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_item_share_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  
  @NonNull
  public static ShareMenuItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; on a miss, id holds the view that was not found.
    int id;
    missingId: {
      id = R.id.img_share_menu;
      ImageView imgShareMenu = ViewBindings.findChildViewById(rootView, id);
      if (imgShareMenu == null) {
        break missingId;
      }
      id = R.id.tv_share_desc;
      TextView tvShareDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvShareDesc == null) {
        break missingId;
      }
      // The root cast to ConstraintLayout happens last, after both children are confirmed present.
      return new ShareMenuItemBinding((ConstraintLayout) rootView, imgShareMenu, tvShareDesc);
    }
    // Converts the failed numeric id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
