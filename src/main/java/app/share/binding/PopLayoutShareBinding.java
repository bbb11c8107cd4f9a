/*
 * Gives typed access to the views of the share pop-up layout. inflate loads the layout resource
 * and passes its root to bind. bind looks up each required child by id and builds an immutable
 * binding, or throws NullPointerException naming the first id it could not find. layoutPanel is
 * not a separate child: bind fills it with the root itself, so rootView and layoutPanel refer to
 * the same CornerConstraintLayout.
 */
package app.share.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.libbase.widget.CornerConstraintLayout;
import com.quatelin.libshare.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Every field is assigned once in the constructor; when built through bind, none of them is null.
 */
public final class PopLayoutShareBinding implements ViewBinding {
  
  @NonNull
  public final CornerConstraintLayout rootView;
  
  @NonNull
  public final ImageView imgPwClose;
  
  @NonNull
  public final ImageView ivValidityMore;
  
  @NonNull
  public final CornerConstraintLayout layoutTime;
  
  /**
   * Set by bind to the root view, so any change made through this field also changes rootView.
   */
  @NonNull
  public final CornerConstraintLayout layoutPanel;
  
  @NonNull
  public final RecyclerView ryShareMenu;
  
  @NonNull
  public final TextView tvPwShareTitle;
  
  @NonNull
  public final TextView tvValidityTime;
  
  /**
   * Stores the views as given; bind has already checked each one for null before it calls this.
   */
  public PopLayoutShareBinding(@NonNull CornerConstraintLayout rootView, @NonNull ImageView imgPwClose,
      @NonNull ImageView ivValidityMore, @NonNull CornerConstraintLayout layoutTime,
      @NonNull CornerConstraintLayout layoutPanel, @NonNull RecyclerView ryShareMenu,
      @NonNull TextView tvPwShareTitle, @NonNull TextView tvValidityTime) {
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
  @NonNull
  public CornerConstraintLayout getRoot() {
    return rootView;
  }
  
  @NonNull
  public static PopLayoutShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static PopLayoutShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build matching layout params, but attachment is left to the
    // addView below. A true attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.pop_layout_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  
  @NonNull
  public static PopLayoutShareBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; on a miss, id holds the view that was not found.
    int id;
    // The labeled block acts as a shared error exit: any break leaves with id set to the lookup
    // that failed.
    missingId: {
      id = R.id.img_pw_close;
      ImageView imgPwClose = ViewBindings.findChildViewById(rootView, id);
      if (imgPwClose == null) {
        break missingId;
      }
      id = R.id.ivValidityMore;
      ImageView ivValidityMore = ViewBindings.findChildViewById(rootView, id);
      if (ivValidityMore == null) {
        break missingId;
      }
      id = R.id.layoutTime;
      CornerConstraintLayout layoutTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutTime == null) {
        break missingId;
      }
      // The panel is the root cast, not a looked-up child; a root that is not a
      // CornerConstraintLayout throws ClassCastException here.
      CornerConstraintLayout layoutPanel = (CornerConstraintLayout) rootView;
      id = R.id.ryShareMenu;
      RecyclerView ryShareMenu = ViewBindings.findChildViewById(rootView, id);
      if (ryShareMenu == null) {
        break missingId;
      }
      id = R.id.tv_pw_share_title;
      TextView tvPwShareTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPwShareTitle == null) {
        break missingId;
      }
      id = R.id.tvValidityTime;
      TextView tvValidityTime = ViewBindings.findChildViewById(rootView, id);
      if (tvValidityTime == null) {
        break missingId;
      }
      return new PopLayoutShareBinding((CornerConstraintLayout) rootView, imgPwClose, ivValidityMore, layoutTime, layoutPanel, ryShareMenu, tvPwShareTitle, tvValidityTime);
    }
    // getResourceName gives the readable package:type/entry form of the numeric id, so the message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
