/*
 * Exposes the views of the fragment_files layout as typed final fields so callers can reach them
 * without repeated id lookups. Either inflate overload builds the view tree and passes its root to
 * bind. A caller that already holds an inflated view can call bind directly. bind looks up each
 * required child by id, binds the included action menu through MediaActionsBinding, and hands
 * every result to the constructor. If any lookup fails, bind throws a NullPointerException naming
 * the id instead of returning, so a binding that is returned has every field set.
 */
package app.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatelin.cloud.R;
import com.quatelin.libbase.widget.CornerLinearLayout;
import com.quatelin.libbase.widget.FilePathCustomView;
import com.quatelin.libbase.widget.NoNestedRecyclerView;
import com.quatelin.libbase.widget.TransferPortalView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentFilesBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the view it is given to this type, so the layout's top
   * element must be a ConstraintLayout or the cast throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView btnCloudRetry;

  @NonNull
  public final TextView btnHomeCloudRetry;

  @NonNull
  public final ImageView icSortDirection;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView ivAddCloudDownload;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBarSearch;

  @NonNull
  public final FilePathCustomView layoutFilePath;

  @NonNull
  public final ConstraintLayout llActionView;

  @NonNull
  public final LinearLayout llEmptyView;

  @NonNull
  public final LinearLayout llHomeLoadingView;

  @NonNull
  public final LinearLayout llLoadingView;

  @NonNull
  public final SmartRefreshLayout llRefresh;

  @NonNull
  public final LinearLayoutCompat llSelectView;

  @NonNull
  public final LinearLayout llSort;

  @NonNull
  public final LinearLayout llTipShare;

  @NonNull
  public final LinearLayoutCompat llToolbar;

  @NonNull
  public final CornerLinearLayout llUploadCreate;

  @NonNull
  public final CornerLinearLayout llUploadFiles;

  @NonNull
  public final CornerLinearLayout llUploadImage;

  @NonNull
  public final CornerLinearLayout llUploadVideo;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final ProgressBar loadingHomeBar;

  /**
   * Holds the binding object of the included menu layout rather than the included View, so that
   * layout's children are reached through this object's own fields.
   */
  @NonNull
  public final MediaActionsBinding menuActionView;

  @NonNull
  public final NoNestedRecyclerView ryFiles;

  @NonNull
  public final TransferPortalView transferView;

  @NonNull
  public final TextView tvAddFiles;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvHomeNetFail;

  @NonNull
  public final TextView tvNetFail;

  @NonNull
  public final TextView tvSelectAll;

  @NonNull
  public final TextView tvSelectCount;

  @NonNull
  public final TextView tvShareManager;

  @NonNull
  public final TextView tvSortType;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only stores what it receives and checks nothing, so the non-null guarantee comes from bind,
   * which calls it after every lookup has succeeded. There are eleven TextView parameters and five
   * ImageView parameters, so arguments passed in the wrong order still compile and would silently
   * put views in the wrong fields.
   */
  public FragmentFilesBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnCloudRetry,
      @NonNull TextView btnHomeCloudRetry, @NonNull ImageView icSortDirection,
      @NonNull ImageView imgClose, @NonNull ImageView ivAddCloudDownload, @NonNull ImageView ivBack,
      @NonNull ImageView ivBarSearch, @NonNull FilePathCustomView layoutFilePath,
      @NonNull ConstraintLayout llActionView, @NonNull LinearLayout llEmptyView,
      @NonNull LinearLayout llHomeLoadingView, @NonNull LinearLayout llLoadingView,
      @NonNull SmartRefreshLayout llRefresh, @NonNull LinearLayoutCompat llSelectView,
      @NonNull LinearLayout llSort, @NonNull LinearLayout llTipShare,
      @NonNull LinearLayoutCompat llToolbar, @NonNull CornerLinearLayout llUploadCreate,
      @NonNull CornerLinearLayout llUploadFiles, @NonNull CornerLinearLayout llUploadImage,
      @NonNull CornerLinearLayout llUploadVideo, @NonNull ProgressBar loadingBar,
      @NonNull ProgressBar loadingHomeBar, @NonNull MediaActionsBinding menuActionView,
      @NonNull NoNestedRecyclerView ryFiles, @NonNull TransferPortalView transferView,
      @NonNull TextView tvAddFiles, @NonNull TextView tvCancel, @NonNull TextView tvHomeNetFail,
      @NonNull TextView tvNetFail, @NonNull TextView tvSelectAll, @NonNull TextView tvSelectCount,
      @NonNull TextView tvShareManager, @NonNull TextView tvSortType, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCloudRetry = btnCloudRetry;
    this.btnHomeCloudRetry = btnHomeCloudRetry;
    this.icSortDirection = icSortDirection;
    this.imgClose = imgClose;
    this.ivAddCloudDownload = ivAddCloudDownload;
    this.ivBack = ivBack;
    this.ivBarSearch = ivBarSearch;
    this.layoutFilePath = layoutFilePath;
    this.llActionView = llActionView;
    this.llEmptyView = llEmptyView;
    this.llHomeLoadingView = llHomeLoadingView;
    this.llLoadingView = llLoadingView;
    this.llRefresh = llRefresh;
    this.llSelectView = llSelectView;
    this.llSort = llSort;
    this.llTipShare = llTipShare;
    this.llToolbar = llToolbar;
    this.llUploadCreate = llUploadCreate;
    this.llUploadFiles = llUploadFiles;
    this.llUploadImage = llUploadImage;
    this.llUploadVideo = llUploadVideo;
    this.loadingBar = loadingBar;
    this.loadingHomeBar = loadingHomeBar;
    this.menuActionView = menuActionView;
    this.ryFiles = ryFiles;
    this.transferView = transferView;
    this.tvAddFiles = tvAddFiles;
    this.tvCancel = tvCancel;
    this.tvHomeNetFail = tvHomeNetFail;
    this.tvNetFail = tvNetFail;
    this.tvSelectAll = tvSelectAll;
    this.tvSelectCount = tvSelectCount;
    this.tvShareManager = tvShareManager;
    this.tvSortType = tvSortType;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the same object as the rootView field, typed as ConstraintLayout so callers need no
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument overload with no parent and no attaching. Without a parent,
   * the inflater cannot create layout params for the root, so the root element's layout_
   * attributes in the XML are not applied.
   */
  @NonNull
  public static FragmentFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false, then adds the root itself when attachToParent is
   * true. This way inflate gets back the layout's own root rather than parent, and can pass that
   * root to bind.
   */
  @NonNull
  public static FragmentFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here, even without attaching, lets the inflater build the root's layout
    // params from it.
    View root = inflater.inflate(R.layout.fragment_files, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been added, so if a lookup fails and bind throws, the root
    // stays attached to parent.
    return bind(root);
  }

  /**
   * Resolves every required view below rootView in a fixed order and builds the binding only when
   * all are found. ViewBindings.findChildViewById returns null when no matching descendant exists,
   * which is why each result is checked before moving on.
   */
  @NonNull
  public static FragmentFilesBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; id keeps the one that was not found.
    int id;
    // A break leaves this labeled block and skips the return at its end, landing on the error path
    // with id naming the failed lookup. The block ends in a return, so the code after it runs only
    // on a break.
    missingId: {
      // Lookups run in this order, so when several views are missing only the first is reported.
      // For example, if both btnCloudRetry and tvTitle are absent, the message names
      // btnCloudRetry.
      id = R.id.btnCloudRetry;
      TextView btnCloudRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnCloudRetry == null) {
        break missingId;
      }

      id = R.id.btnHomeCloudRetry;
      TextView btnHomeCloudRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnHomeCloudRetry == null) {
        break missingId;
      }

      // This id and tv_sort_type are written in snake_case, unlike the others. Their fields are
      // still icSortDirection and tvSortType.
      id = R.id.ic_sort_direction;
      ImageView icSortDirection = ViewBindings.findChildViewById(rootView, id);
      if (icSortDirection == null) {
        break missingId;
      }

      id = R.id.imgClose;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.ivAddCloudDownload;
      ImageView ivAddCloudDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivAddCloudDownload == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivBarSearch;
      ImageView ivBarSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivBarSearch == null) {
        break missingId;
      }

      id = R.id.layoutFilePath;
      FilePathCustomView layoutFilePath = ViewBindings.findChildViewById(rootView, id);
      if (layoutFilePath == null) {
        break missingId;
      }

      id = R.id.llActionView;
      ConstraintLayout llActionView = ViewBindings.findChildViewById(rootView, id);
      if (llActionView == null) {
        break missingId;
      }

      id = R.id.llEmptyView;
      LinearLayout llEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyView == null) {
        break missingId;
      }

      id = R.id.llHomeLoadingView;
      LinearLayout llHomeLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (llHomeLoadingView == null) {
        break missingId;
      }

      id = R.id.llLoadingView;
      LinearLayout llLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (llLoadingView == null) {
        break missingId;
      }

      id = R.id.llRefresh;
      SmartRefreshLayout llRefresh = ViewBindings.findChildViewById(rootView, id);
      if (llRefresh == null) {
        break missingId;
      }

      id = R.id.llSelectView;
      LinearLayoutCompat llSelectView = ViewBindings.findChildViewById(rootView, id);
      if (llSelectView == null) {
        break missingId;
      }

      id = R.id.llSort;
      LinearLayout llSort = ViewBindings.findChildViewById(rootView, id);
      if (llSort == null) {
        break missingId;
      }

      id = R.id.llTipShare;
      LinearLayout llTipShare = ViewBindings.findChildViewById(rootView, id);
      if (llTipShare == null) {
        break missingId;
      }

      id = R.id.llToolbar;
      LinearLayoutCompat llToolbar = ViewBindings.findChildViewById(rootView, id);
      if (llToolbar == null) {
        break missingId;
      }

      id = R.id.llUploadCreate;
      CornerLinearLayout llUploadCreate = ViewBindings.findChildViewById(rootView, id);
      if (llUploadCreate == null) {
        break missingId;
      }

      id = R.id.llUploadFiles;
      CornerLinearLayout llUploadFiles = ViewBindings.findChildViewById(rootView, id);
      if (llUploadFiles == null) {
        break missingId;
      }

      id = R.id.llUploadImage;
      CornerLinearLayout llUploadImage = ViewBindings.findChildViewById(rootView, id);
      if (llUploadImage == null) {
        break missingId;
      }

      id = R.id.llUploadVideo;
      CornerLinearLayout llUploadVideo = ViewBindings.findChildViewById(rootView, id);
      if (llUploadVideo == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.loadingHomeBar;
      ProgressBar loadingHomeBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingHomeBar == null) {
        break missingId;
      }

      id = R.id.menuActionView;
      // Fetched as a plain View because it is an included layout; its own child views are resolved
      // by MediaActionsBinding.bind.
      View menuActionView = ViewBindings.findChildViewById(rootView, id);
      if (menuActionView == null) {
        break missingId;
      }
      // The nested binding is built immediately, before the lookups that follow. If this call
      // throws, the remaining lookups below never run.
      MediaActionsBinding binding_menuActionView = MediaActionsBinding.bind(menuActionView);

      id = R.id.ryFiles;
      NoNestedRecyclerView ryFiles = ViewBindings.findChildViewById(rootView, id);
      if (ryFiles == null) {
        break missingId;
      }

      id = R.id.transferView;
      TransferPortalView transferView = ViewBindings.findChildViewById(rootView, id);
      if (transferView == null) {
        break missingId;
      }

      id = R.id.tvAddFiles;
      TextView tvAddFiles = ViewBindings.findChildViewById(rootView, id);
      if (tvAddFiles == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvHomeNetFail;
      TextView tvHomeNetFail = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeNetFail == null) {
        break missingId;
      }

      id = R.id.tvNetFail;
      TextView tvNetFail = ViewBindings.findChildViewById(rootView, id);
      if (tvNetFail == null) {
        break missingId;
      }

      id = R.id.tvSelectAll;
      TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      id = R.id.tvSelectCount;
      TextView tvSelectCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectCount == null) {
        break missingId;
      }

      id = R.id.tvShareManager;
      TextView tvShareManager = ViewBindings.findChildViewById(rootView, id);
      if (tvShareManager == null) {
        break missingId;
      }

      id = R.id.tv_sort_type;
      TextView tvSortType = ViewBindings.findChildViewById(rootView, id);
      if (tvSortType == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The argument order must match the constructor's
      // parameter order exactly.
      return new FragmentFilesBinding((ConstraintLayout) rootView, btnCloudRetry, btnHomeCloudRetry,
          icSortDirection, imgClose, ivAddCloudDownload, ivBack, ivBarSearch, layoutFilePath,
          llActionView, llEmptyView, llHomeLoadingView, llLoadingView, llRefresh, llSelectView,
          llSort, llTipShare, llToolbar, llUploadCreate, llUploadFiles, llUploadImage,
          llUploadVideo, loadingBar, loadingHomeBar, binding_menuActionView, ryFiles, transferView,
          tvAddFiles, tvCancel, tvHomeNetFail, tvNetFail, tvSelectAll, tvSelectCount,
          tvShareManager, tvSortType, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form so the message is
    // readable. For example, a missing tvTitle is reported with a name ending in id/tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers of bind and inflate never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
