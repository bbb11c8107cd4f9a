/*
 * Wraps the pop_copyright_web_tip layout, whose root is a CornerConstraintLayout, together with
 * four required child views. inflate creates the tree and calls bind. bind resolves the children
 * one by one and either builds the binding or throws, naming the first id that is absent.
 */
package app.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.browser.R;
import com.quatelin.libbase.widget.CornerConstraintLayout;


public final class PopCopyrightWebTipBinding implements ViewBinding {
  @NonNull
  public final CornerConstraintLayout rootView;

  /**
   * Holds the view whose layout id is ivClose.
   */
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView ivIcon;

  /**
   * Holds the TextView whose layout id is tvButton; titleView below likewise holds the view with
   * id tvTitle.
   */
  @NonNull
  public final TextView button;

  @NonNull
  public final TextView titleView;

  /**
   * Arguments are the views found under ivClose, ivIcon, tvButton and tvTitle, in bind's lookup
   * order, which matches the field order.
   */
  public PopCopyrightWebTipBinding(@NonNull CornerConstraintLayout rootView,
      @NonNull ImageView ivClose, @NonNull ImageView ivIcon, @NonNull TextView tvButton,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.closeButton = ivClose;
    this.ivIcon = ivIcon;
    this.button = tvButton;
    this.titleView = tvTitle;
  }

  @Override
  @NonNull
  public CornerConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopCopyrightWebTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopCopyrightWebTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching is done by hand below, so
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.pop_copyright_web_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopCopyrightWebTipBinding bind(@NonNull View rootView) {
    // Looks up each child view in turn; the first missing one is reported by its id.
    int id;
    // Example: if ivIcon is missing, the break happens right after it, so tvButton and tvTitle are
    // never looked up and ivIcon's name is reported.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvButton;
      TextView tvButton = ViewBindings.findChildViewById(rootView, id);
      if (tvButton == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast, so the layout's top view must be a CornerConstraintLayout or this throws
      // ClassCastException.
      return new PopCopyrightWebTipBinding((CornerConstraintLayout) rootView, ivClose, ivIcon,
          tvButton, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
