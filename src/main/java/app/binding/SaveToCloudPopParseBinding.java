package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.browser.R;

import lu67e5u67e59lL6.LLl_2;
import lu67e5u67e59lL6.lu67e56LLLL9u67e5_2;

/**
 * Binds save_to_cloud_pop_parse_layout. All three children are required, so none of the fields is
 * ever left null by bind.
 */
public final class SaveToCloudPopParseBinding implements L9L6L66.L9_2 {
  @LLl_2
  public final ConstraintLayout rootView;

  @LLl_2
  public final TextView btnConfirm;

  @LLl_2
  public final TextView btnSelector;

  @LLl_2
  public final ImageView ivArrow;

  /**
   * btnConfirm and btnSelector share the TextView type. Their positions must match the bind call,
   * or the two buttons trade places without a compile error.
   */
  public SaveToCloudPopParseBinding(@LLl_2 ConstraintLayout rootView,
      @LLl_2 TextView btnConfirm, @LLl_2 TextView btnSelector, @LLl_2 ImageView ivArrow) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnSelector = btnSelector;
    this.ivArrow = ivArrow;
  }

  @Override
  @LLl_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @LLl_2
  public static SaveToCloudPopParseBinding inflate(@LLl_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @LLl_2
  public static SaveToCloudPopParseBinding inflate(@LLl_2 LayoutInflater inflater,
      @lu67e56LLLL9u67e5_2 ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws at addView. The inflater itself never
    // attaches.
    View root = inflater.inflate(R.layout.save_to_cloud_pop_parse_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @LLl_2
  public static SaveToCloudPopParseBinding bind(@LLl_2 View rootView) {
    // Looks up each child view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.btnConfirm;
      TextView btnConfirm = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btnSelector;
      TextView btnSelector = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (btnSelector == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout for this cast to succeed.
      return new SaveToCloudPopParseBinding((ConstraintLayout) rootView, btnConfirm, btnSelector,
          ivArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
