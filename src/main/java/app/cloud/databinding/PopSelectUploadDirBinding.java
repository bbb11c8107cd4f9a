/*
 * Binds a layout rooted in a RelativeLayout to fifteen typed fields besides root. Fourteen are
 * children found by id: text views, an image view, a FilePathCustomView, a ConstraintLayout, two
 * LinearLayouts, a SmartRefreshLayout, a LinearLayoutCompat, a progress bar, a RecyclerView and a
 * CornerTextView. The fifteenth is the root again. inflate creates the layout, attaches it to a
 * parent only when asked, and passes it to bind. bind either returns a binding with every field
 * filled or throws, naming the first missing view.
 */
package app.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.cloud.R;
import com.quatelin.libbase.widget.CornerTextView;
import com.quatelin.libbase.widget.FilePathCustomView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class PopSelectUploadDirBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView btnCloudRetry;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final FilePathCustomView layoutFilePath;

  @NonNull
  public final ConstraintLayout llBottom;

  @NonNull
  public final LinearLayout llEmptyView;

  @NonNull
  public final LinearLayout llLoadingView;

  @NonNull
  public final SmartRefreshLayout llRefresh;

  @NonNull
  public final LinearLayoutCompat llToolbar;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RecyclerView ryFiles;

  @NonNull
  public final CornerTextView tvConfirm;

  @NonNull
  public final TextView tvCreateFolder;

  @NonNull
  public final TextView tvNetFail;

  @NonNull
  public final TextView tvTitle;

  /**
   * Takes sixteen views in the order bind passes them; as bind builds it, root and rootLayout are
   * one and the same RelativeLayout.
   */
  public PopSelectUploadDirBinding(@NonNull RelativeLayout root,
      @NonNull TextView btnCloudRetry, @NonNull ImageView ivBack,
      @NonNull FilePathCustomView layoutFilePath, @NonNull ConstraintLayout llBottom,
      @NonNull LinearLayout llEmptyView, @NonNull LinearLayout llLoadingView,
      @NonNull SmartRefreshLayout llRefresh, @NonNull LinearLayoutCompat llToolbar,
      @NonNull ProgressBar loadingBar, @NonNull RelativeLayout rootLayout,
      @NonNull RecyclerView ryFiles, @NonNull CornerTextView tvConfirm,
      @NonNull TextView tvCreateFolder, @NonNull TextView tvNetFail, @NonNull TextView tvTitle) {
    this.root = root;
    this.btnCloudRetry = btnCloudRetry;
    this.ivBack = ivBack;
    this.layoutFilePath = layoutFilePath;
    this.llBottom = llBottom;
    this.llEmptyView = llEmptyView;
    this.llLoadingView = llLoadingView;
    this.llRefresh = llRefresh;
    this.llToolbar = llToolbar;
    this.loadingBar = loadingBar;
    this.rootLayout = rootLayout;
    this.ryFiles = ryFiles;
    this.tvConfirm = tvConfirm;
    this.tvCreateFolder = tvCreateFolder;
    this.tvNetFail = tvNetFail;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static PopSelectUploadDirBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopSelectUploadDirBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout params; the inflater is told not to attach, so the call
    // returns the inflated root rather than parent.
    View root = inflater.inflate(R.layout.pop_select_upload_dir, parent, false);
    // A null parent combined with attachToParent true throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopSelectUploadDirBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a failure reports which one is missing.
    int id;
    // Fourteen lookups run in field order, each failing fast: if ivBack is absent, id holds
    // R.id.ivBack when the break happens and no later view is searched.
    missingId: {
      id = R.id.btnCloudRetry;
      TextView btnCloudRetry = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnCloudRetry == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layoutFilePath;
      FilePathCustomView layoutFilePath = (FilePathCustomView) ViewBindings.findChildViewById(rootView, id);
      if (layoutFilePath == null) {
        break missingId;
      }

      id = R.id.llBottom;
      ConstraintLayout llBottom = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.llEmptyView;
      LinearLayout llEmptyView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llEmptyView == null) {
        break missingId;
      }

      id = R.id.llLoadingView;
      LinearLayout llLoadingView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llLoadingView == null) {
        break missingId;
      }

      id = R.id.llRefresh;
      SmartRefreshLayout llRefresh = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (llRefresh == null) {
        break missingId;
      }

      id = R.id.llToolbar;
      LinearLayoutCompat llToolbar = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (llToolbar == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      ProgressBar loadingBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      // This cast runs between lookups, only after the nine earlier ones succeed, so an earlier
      // missing view is reported by its id instead of ending in a ClassCastException here.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.ryFiles;
      RecyclerView ryFiles = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (ryFiles == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      CornerTextView tvConfirm = (CornerTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvCreateFolder;
      TextView tvCreateFolder = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCreateFolder == null) {
        break missingId;
      }

      id = R.id.tvNetFail;
      TextView tvNetFail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNetFail == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout again for root, giving the same object already stored
      // as rootLayout.
      return new PopSelectUploadDirBinding((RelativeLayout) rootView, btnCloudRetry, ivBack,
          layoutFilePath, llBottom, llEmptyView, llLoadingView, llRefresh, llToolbar, loadingBar,
          rootLayout, ryFiles, tvConfirm, tvCreateFolder, tvNetFail, tvTitle);
    }
    // Only reachable through a break; the resource name of the id left from the failed lookup
    // makes up the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
