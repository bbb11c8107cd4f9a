package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.browser.R;
import com.quatelin.libbase.widget.CornerConstraintLayout;

import lu67e5u67e59lL6.LLl_2;
import lu67e5u67e59lL6.lu67e56LLLL9u67e5_2;

/**
 * The fields are renamed from their ids: closeButton comes from ivClose, button from tvButton and
 * titleView from tvTitle.
 */
public final class PopCopyrightWebTipBinding implements L9L6L66.L9_2 {
  @LLl_2
  public final CornerConstraintLayout rootView;

  @LLl_2
  public final ImageView closeButton;

  @LLl_2
  public final ImageView ivIcon;

  @LLl_2
  public final TextView button;

  @LLl_2
  public final TextView titleView;

  /**
   * ivClose and ivIcon are both ImageView, and tvButton and tvTitle are both TextView. Swapping
   * within either pair compiles and silently crosses the views.
   */
  public PopCopyrightWebTipBinding(@LLl_2 CornerConstraintLayout rootView,
      @LLl_2 ImageView ivClose, @LLl_2 ImageView ivIcon, @LLl_2 TextView tvButton,
      @LLl_2 TextView tvTitle) {
    this.rootView = rootView;
    this.closeButton = ivClose;
    this.ivIcon = ivIcon;
    this.button = tvButton;
    this.titleView = tvTitle;
  }

  @Override
  @LLl_2
  public CornerConstraintLayout getRoot() {
    return rootView;
  }

  @LLl_2
  public static PopCopyrightWebTipBinding inflate(@LLl_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @LLl_2
  public static PopCopyrightWebTipBinding inflate(@LLl_2 LayoutInflater inflater,
      @lu67e56LLLL9u67e5_2 ViewGroup parent, boolean attachToParent) {
    // The root is added by hand only when asked. attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.pop_copyright_web_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @LLl_2
  public static PopCopyrightWebTipBinding bind(@LLl_2 View rootView) {
    // Looks up each child view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvButton;
      TextView tvButton = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvButton == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a CornerConstraintLayout. A plain ConstraintLayout root fails this cast.
      return new PopCopyrightWebTipBinding((CornerConstraintLayout) rootView, ivClose, ivIcon,
          tvButton, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
