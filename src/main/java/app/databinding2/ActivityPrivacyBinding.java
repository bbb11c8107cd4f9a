/*
 * Binds the activity_privacy layout. inflate builds the tree and calls bind, which resolves eight
 * required children by ID and wraps them with the ConstraintLayout root in an immutable holder.
 * Four resource IDs are snake_case (btn_reload, cl_no_net, layout_title, tv_no_net) while the
 * fields are camelCase, so a missing-view message names the resource entry, not the field.
 */
package app.databinding2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.my.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ActivityPrivacyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView btnReload;

  @NonNull
  public final ConstraintLayout clNoNet;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ConstraintLayout layoutTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvNoNet;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as FrameLayout, so the binding exposes only this container; no view inside it is looked
   * up.
   */
  @NonNull
  public final FrameLayout webViewParent;

  public ActivityPrivacyBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView btnReload,
      @NonNull ConstraintLayout clNoNet, @NonNull ImageView ivBack,
      @NonNull ConstraintLayout layoutTitle, @NonNull ProgressBar progressBar,
      @NonNull TextView tvNoNet, @NonNull TextView tvTitle, @NonNull FrameLayout webViewParent) {
    // Plain assignments in parameter order; bind passes its lookups in this same order, and
    // swapping two TextView arguments there would still compile.
    this.rootLayout = rootLayout;
    this.btnReload = btnReload;
    this.clNoNet = clNoNet;
    this.ivBack = ivBack;
    this.layoutTitle = layoutTitle;
    this.progressBar = progressBar;
    this.tvNoNet = tvNoNet;
    this.tvTitle = tvTitle;
    this.webViewParent = webViewParent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for the root's layout params. Attaching happens separately below, and
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its resource name.
    int id;
    // Lookups run in a fixed order. When several IDs are missing, only the first in this sequence
    // appears in the exception, so a missing btn_reload hides a missing cl_no_net.
    missingId: {
      id = R.id.btn_reload;
      TextView btnReload = ViewBindings.findChildViewById(rootView, id);
      if (btnReload == null) {
        break missingId;
      }

      id = R.id.cl_no_net;
      ConstraintLayout clNoNet = ViewBindings.findChildViewById(rootView, id);
      if (clNoNet == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layout_title;
      ConstraintLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_no_net;
      TextView tvNoNet = ViewBindings.findChildViewById(rootView, id);
      if (tvNoNet == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.webViewParent;
      FrameLayout webViewParent = ViewBindings.findChildViewById(rootView, id);
      if (webViewParent == null) {
        break missingId;
      }

      // rootView itself is cast, not looked up, so a root of any type other than ConstraintLayout
      // throws ClassCastException here even if all eight lookups succeeded.
      return new ActivityPrivacyBinding((ConstraintLayout) rootView, btnReload, clNoNet, ivBack,
          layoutTitle, progressBar, tvNoNet, tvTitle, webViewParent);
    }
    // id still holds the ID whose lookup returned null. For example, if the first five lookups
    // succeed and the sixth fails, id is R.id.tv_no_net and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
