package app.ui.sharing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.libbase.widget.CornerConstraintLayout;
import com.quatelin.libparseui.R;

import lu67e5u67e59lL6.LLl_2;
import lu67e5u67e59lL6.lu67e56LLLL9u67e5_2;

/**
 * DialogSaveSuccessful的ViewBinding类
 *
 */
public final class DialogSaveSuccessfulBinding implements L9L6L66.L9_2 {
  /**
   * bind casts the root to CornerConstraintLayout, so dialog_save_successful must use that type as
   * its top element.
   */
  @LLl_2
  public final CornerConstraintLayout rootView;

  @LLl_2
  public final ImageView ivClose;

  /**
   * Typed and looked up as TextView despite its prefix.
   */
  @LLl_2
  public final TextView ivViewNow;

  @LLl_2
  public final ImageView logo;

  @LLl_2
  public final TextView tvSaveSuccessful;

  @LLl_2
  public final TextView tvSaveTo;

  public DialogSaveSuccessfulBinding(@LLl_2 CornerConstraintLayout rootView,
      @LLl_2 ImageView ivClose, @LLl_2 TextView ivViewNow, @LLl_2 ImageView logo,
      @LLl_2 TextView tvSaveSuccessful, @LLl_2 TextView tvSaveTo) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivViewNow = ivViewNow;
    this.logo = logo;
    this.tvSaveSuccessful = tvSaveSuccessful;
    this.tvSaveTo = tvSaveTo;
  }

  @Override
  @LLl_2
  public CornerConstraintLayout getRoot() {
    return rootView;
  }

  @LLl_2
  public static DialogSaveSuccessfulBinding inflate(@LLl_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @LLl_2
  public static DialogSaveSuccessfulBinding inflate(@LLl_2 LayoutInflater inflater,
      @lu67e56LLLL9u67e5_2 ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the dialog's own root rather than parent. It is added
    // to parent only when asked. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.dialog_save_successful, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @LLl_2
  public static DialogSaveSuccessfulBinding bind(@LLl_2 View rootView) {
    // Looks up each required child view; leaves the block at the first one that is missing.
    int id;
    // On a break, id holds the first id whose lookup returned null. The message below resolves it
    // to its resource name.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivViewNow;
      TextView ivViewNow = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (ivViewNow == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.tvSaveSuccessful;
      TextView tvSaveSuccessful = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvSaveSuccessful == null) {
        break missingId;
      }

      id = R.id.tvSaveTo;
      TextView tvSaveTo = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvSaveTo == null) {
        break missingId;
      }

      return new DialogSaveSuccessfulBinding((CornerConstraintLayout) rootView, ivClose, ivViewNow,
          logo, tvSaveSuccessful, tvSaveTo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
