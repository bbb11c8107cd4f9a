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

import L9L6L66.L9_2;
import L9L6L66.u67e5LL_2;
import lu67e5u67e59lL6.LLl_2;
import lu67e5u67e59lL6.lu67e56LLLL9u67e5_2;

/**
 * Holds direct references to every view in pop_select_upload_dir. bind builds one only when all
 * fourteen looked-up ids resolve, so no field is ever null.
 */
public final class PopSelectUploadDirBinding implements L9_2 {
  @LLl_2
  public final RelativeLayout root;

  @LLl_2
  public final TextView btnCloudRetry;

  @LLl_2
  public final ImageView ivBack;

  @LLl_2
  public final FilePathCustomView layoutFilePath;

  @LLl_2
  public final ConstraintLayout llBottom;

  @LLl_2
  public final LinearLayout llEmptyView;

  @LLl_2
  public final LinearLayout llLoadingView;

  @LLl_2
  public final SmartRefreshLayout llRefresh;

  @LLl_2
  public final LinearLayoutCompat llToolbar;

  @LLl_2
  public final ProgressBar loadingBar;

  /**
   * This is the same object as root. bind casts rootView for it rather than looking it up.
   */
  @LLl_2
  public final RelativeLayout rootLayout;

  @LLl_2
  public final RecyclerView ryFiles;

  @LLl_2
  public final CornerTextView tvConfirm;

  @LLl_2
  public final TextView tvCreateFolder;

  @LLl_2
  public final TextView tvNetFail;

  @LLl_2
  public final TextView tvTitle;

  public PopSelectUploadDirBinding(@LLl_2 RelativeLayout root,
      @LLl_2 TextView btnCloudRetry, @LLl_2 ImageView ivBack,
      @LLl_2 FilePathCustomView layoutFilePath, @LLl_2 ConstraintLayout llBottom,
      @LLl_2 LinearLayout llEmptyView, @LLl_2 LinearLayout llLoadingView,
      @LLl_2 SmartRefreshLayout llRefresh, @LLl_2 LinearLayoutCompat llToolbar,
      @LLl_2 ProgressBar loadingBar, @LLl_2 RelativeLayout rootLayout,
      @LLl_2 RecyclerView ryFiles, @LLl_2 CornerTextView tvConfirm,
      @LLl_2 TextView tvCreateFolder, @LLl_2 TextView tvNetFail, @LLl_2 TextView tvTitle) {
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
  @LLl_2
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * With no parent, the inflater has nothing to build layout params from, so layout_* attributes
   * on the XML's top view are dropped.
   */
  @LLl_2
  public static PopSelectUploadDirBinding inflate(@LLl_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached so the returned root is the new view, not parent; parent still supplies
   * layout params. If attachToParent is true, parent must be non-null, or addView throws
   * NullPointerException.
   */
  @LLl_2
  public static PopSelectUploadDirBinding inflate(@LLl_2 LayoutInflater inflater,
      @lu67e56LLLL9u67e5_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_select_upload_dir, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @LLl_2
  public static PopSelectUploadDirBinding bind(@LLl_2 View rootView) {
    // id always holds the view being looked up, so a failure reports which one is missing.
    int id;
    // Any lookup that returns null breaks out to the error below, so reaching the return means
    // every view was found. Lookups run in this order, so only the first missing id is reported.
    missingId: {
      id = R.id.btnCloudRetry;
      TextView btnCloudRetry = (TextView) u67e5LL_2.lLll(rootView, id);
      if (btnCloudRetry == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = (ImageView) u67e5LL_2.lLll(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layoutFilePath;
      FilePathCustomView layoutFilePath = (FilePathCustomView) u67e5LL_2.lLll(rootView, id);
      if (layoutFilePath == null) {
        break missingId;
      }

      id = R.id.llBottom;
      ConstraintLayout llBottom = (ConstraintLayout) u67e5LL_2.lLll(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.llEmptyView;
      LinearLayout llEmptyView = (LinearLayout) u67e5LL_2.lLll(rootView, id);
      if (llEmptyView == null) {
        break missingId;
      }

      id = R.id.llLoadingView;
      LinearLayout llLoadingView = (LinearLayout) u67e5LL_2.lLll(rootView, id);
      if (llLoadingView == null) {
        break missingId;
      }

      id = R.id.llRefresh;
      SmartRefreshLayout llRefresh = (SmartRefreshLayout) u67e5LL_2.lLll(rootView, id);
      if (llRefresh == null) {
        break missingId;
      }

      id = R.id.llToolbar;
      LinearLayoutCompat llToolbar = (LinearLayoutCompat) u67e5LL_2.lLll(rootView, id);
      if (llToolbar == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      ProgressBar loadingBar = (ProgressBar) u67e5LL_2.lLll(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      // A cast, not a lookup, so id is left untouched. A rootView that is not a RelativeLayout
      // fails here with ClassCastException rather than the missing-view error.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.ryFiles;
      RecyclerView ryFiles = (RecyclerView) u67e5LL_2.lLll(rootView, id);
      if (ryFiles == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      CornerTextView tvConfirm = (CornerTextView) u67e5LL_2.lLll(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvCreateFolder;
      TextView tvCreateFolder = (TextView) u67e5LL_2.lLll(rootView, id);
      if (tvCreateFolder == null) {
        break missingId;
      }

      id = R.id.tvNetFail;
      TextView tvNetFail = (TextView) u67e5LL_2.lLll(rootView, id);
      if (tvNetFail == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) u67e5LL_2.lLll(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new PopSelectUploadDirBinding((RelativeLayout) rootView, btnCloudRetry, ivBack,
          layoutFilePath, llBottom, llEmptyView, llLoadingView, llRefresh, llToolbar, loadingBar,
          rootLayout, ryFiles, tvConfirm, tvCreateFolder, tvNetFail, tvTitle);
    }
    // Converts the numeric id into its resource name, in the form package:id/name, so the message
    // names the view that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
