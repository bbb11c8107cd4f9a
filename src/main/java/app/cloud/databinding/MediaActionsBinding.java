/*
 * Wraps the layout_file_menu_action resource: a ConstraintLayout holding six icon views and six
 * text views whose names pair up by suffix (Delete, Detail, Download, Move, Rename, Share). Both
 * inflate overloads build the tree and delegate to bind, which resolves all twelve ids and either
 * returns a complete binding or throws. Callers then take the icons and labels from the final
 * fields, for example to attach click handlers, without searching the tree again.
 */
package app.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatelin.cloud.R;

/**
 * 文件操作菜单布局
 */
public final class MediaActionsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivDetail;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final ImageView ivMove;

  @NonNull
  public final ImageView ivRename;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvMove;

  @NonNull
  public final TextView tvRename;

  @NonNull
  public final TextView tvShare;

  /**
   * Takes the views in the same order that bind resolves them: the six icons first, then the six
   * labels, each group in the same suffix order. Keeping that order avoids swapping two views of
   * the same type, which the compiler would not catch.
   */
  public MediaActionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDelete, @NonNull ImageView ivDetail,
      @NonNull ImageView ivDownload, @NonNull ImageView ivMove,
      @NonNull ImageView ivRename, @NonNull ImageView ivShare,
      @NonNull TextView tvDelete, @NonNull TextView tvDetail,
      @NonNull TextView tvDownload, @NonNull TextView tvMove,
      @NonNull TextView tvRename, @NonNull TextView tvShare) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.ivDetail = ivDetail;
    this.ivDownload = ivDownload;
    this.ivMove = ivMove;
    this.ivRename = ivRename;
    this.ivShare = ivShare;
    this.tvDelete = tvDelete;
    this.tvDetail = tvDetail;
    this.tvDownload = tvDownload;
    this.tvMove = tvMove;
    this.tvRename = tvRename;
    this.tvShare = tvShare;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the layout root as the return value while still applying
    // the parent's layout params. An attachToParent of true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_file_menu_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaActionsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its id can be reported.
    int id;
    // Icons are checked before labels. If ivShare and tvDelete are both absent, the exception
    // names ivShare, and no binding is built.
    missingId: {
      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivDetail;
      ImageView ivDetail = ViewBindings.findChildViewById(rootView, id);
      if (ivDetail == null) {
        break missingId;
      }

      id = R.id.ivDownload;
      ImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.ivMove;
      ImageView ivMove = ViewBindings.findChildViewById(rootView, id);
      if (ivMove == null) {
        break missingId;
      }

      id = R.id.ivRename;
      ImageView ivRename = ViewBindings.findChildViewById(rootView, id);
      if (ivRename == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvDetail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tvDownload;
      TextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tvMove;
      TextView tvMove = ViewBindings.findChildViewById(rootView, id);
      if (tvMove == null) {
        break missingId;
      }

      id = R.id.tvRename;
      TextView tvRename = ViewBindings.findChildViewById(rootView, id);
      if (tvRename == null) {
        break missingId;
      }

      id = R.id.tvShare;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      // Runs only when all twelve lookups succeeded. The root cast expects a ConstraintLayout at
      // the top of the layout.
      return new MediaActionsBinding((ConstraintLayout) rootView, ivDelete, ivDetail, ivDownload,
          ivMove, ivRename, ivShare, tvDelete, tvDetail, tvDownload, tvMove, tvRename, tvShare);
    }
    // Turns the numeric id of the failed lookup into its resource name, so the message reads like
    // package:id/tvShare instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
