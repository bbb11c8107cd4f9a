package app.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.cloud.R;

import L9L6L66.L9_2;
import L9L6L66.u67e5LL_2;
import lu67e5u67e59lL6.LLl_2;
import lu67e5u67e59lL6.lu67e56LLLL9u67e5_2;

/**
 * rootLayout is the root view a second time, not a separate child. Both fields point to the same
 * ConstraintLayout.
 */
public final class PopMenuActionTipsBinding implements L9_2 {
  @LLl_2
  public final ConstraintLayout root;

  @LLl_2
  public final TextView defCancel;

  @LLl_2
  public final TextView defSubmit;

  @LLl_2
  public final LinearLayout llFiles;

  @LLl_2
  public final ConstraintLayout rootLayout;

  @LLl_2
  public final ScrollView nesLlFiles;

  @LLl_2
  public final TextView tvContent;

  @LLl_2
  public final TextView tvTitle;

  public PopMenuActionTipsBinding(@LLl_2 ConstraintLayout root, @LLl_2 TextView defCancel,
      @LLl_2 TextView defSubmit, @LLl_2 LinearLayout llFiles,
      @LLl_2 ConstraintLayout rootLayout, @LLl_2 ScrollView nesLlFiles,
      @LLl_2 TextView tvContent, @LLl_2 TextView tvTitle) {
    this.root = root;
    this.defCancel = defCancel;
    this.defSubmit = defSubmit;
    this.llFiles = llFiles;
    this.rootLayout = rootLayout;
    this.nesLlFiles = nesLlFiles;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @LLl_2
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Without a parent, the top view's layout_* attributes from the XML are not applied.
   */
  @LLl_2
  public static PopMenuActionTipsBinding inflate(@LLl_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is added to parent by hand only when attachToParent is true. That path needs a
   * non-null parent.
   */
  @LLl_2
  public static PopMenuActionTipsBinding inflate(@LLl_2 LayoutInflater inflater,
      @lu67e56LLLL9u67e5_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_menu_action_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @LLl_2
  public static PopMenuActionTipsBinding bind(@LLl_2 View rootView) {
    // id always holds the view being looked up, so a failure reports which one is missing.
    int id;
    missingId: {
      // Resource ids here are snake_case (def_cancel, def_submit) while the fields are camelCase.
      // Renaming the id in the XML means changing this constant too, or R.id will not compile.
      id = R.id.def_cancel;
      TextView defCancel = (TextView) u67e5LL_2.lLll(rootView, id);
      if (defCancel == null) {
        break missingId;
      }

      id = R.id.def_submit;
      TextView defSubmit = (TextView) u67e5LL_2.lLll(rootView, id);
      if (defSubmit == null) {
        break missingId;
      }

      id = R.id.llFiles;
      LinearLayout llFiles = (LinearLayout) u67e5LL_2.lLll(rootView, id);
      if (llFiles == null) {
        break missingId;
      }

      // Taken from rootView without a lookup, so id still names llFiles. A root that is not a
      // ConstraintLayout throws ClassCastException here, before nesLlFiles and the rest are
      // checked.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.nesLlFiles;
      ScrollView nesLlFiles = (ScrollView) u67e5LL_2.lLll(rootView, id);
      if (nesLlFiles == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = (TextView) u67e5LL_2.lLll(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) u67e5LL_2.lLll(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new PopMenuActionTipsBinding((ConstraintLayout) rootView, defCancel, defSubmit,
          llFiles, rootLayout, nesLlFiles, tvContent, tvTitle);
    }
    // Reached only through a break, so id is the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
