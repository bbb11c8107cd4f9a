/*
 * Wraps the fragment_cloud_file_main resource in a holder with 22 required child views plus the
 * root ConstraintLayout: toolbar and selection bars, sort controls, tab labels, a refresh layout,
 * a ViewPager2 and a transfer indicator. Both inflate overloads create the tree and funnel into
 * bind, which is also the entry point for a tree that was already inflated. bind resolves each id
 * in a fixed order and only calls the constructor once all lookups succeed. Callers read views
 * straight from the final fields and never repeat the lookup.
 */
package app.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.quatelin.cloud.R;
import com.quatelin.libbase.widget.CornerTextView;
import com.quatelin.libbase.widget.TransferPortalView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class CloudFileMainBinding implements ViewBinding {
  /**
   * The layout's top-level view, obtained by casting the root handed to bind, and the value
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  /**
   * Backed by the id ic_sort_direction, so the snake_case id and this field name differ; the same
   * holds for layoutScroll and tvSortType.
   */
  @NonNull
  public final ImageView icSortDirection;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView ivAddCloudDownload;

  @NonNull
  public final AppBarLayout layoutAppBar;

  @NonNull
  public final LinearLayoutCompat layoutScroll;

  @NonNull
  public final SmartRefreshLayout llRefresh;

  @NonNull
  public final LinearLayoutCompat llSelectView;

  @NonNull
  public final LinearLayout llSort;

  @NonNull
  public final LinearLayoutCompat llToolbar;

  @NonNull
  public final TransferPortalView transferView;

  @NonNull
  public final TextView tvAudios;

  @NonNull
  public final TextView tvBackups;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvPhotos;

  @NonNull
  public final CornerTextView tvSearch;

  @NonNull
  public final TextView tvSelectAll;

  @NonNull
  public final TextView tvSelectCount;

  @NonNull
  public final TextView tvSortType;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVideos;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Stores the references exactly as given and checks nothing; bind is the only path shown that
   * verifies each view exists before calling it.
   */
  public CloudFileMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flContainer,
      @NonNull ImageView icSortDirection, @NonNull ImageView imgBack,
      @NonNull ImageView ivAddCloudDownload,
      @NonNull AppBarLayout layoutAppBar,
      @NonNull LinearLayoutCompat layoutScroll,
      @NonNull SmartRefreshLayout llRefresh,
      @NonNull LinearLayoutCompat llSelectView, @NonNull LinearLayout llSort,
      @NonNull LinearLayoutCompat llToolbar,
      @NonNull TransferPortalView transferView, @NonNull TextView tvAudios,
      @NonNull TextView tvBackups, @NonNull TextView tvCancel,
      @NonNull TextView tvPhotos, @NonNull CornerTextView tvSearch,
      @NonNull TextView tvSelectAll, @NonNull TextView tvSelectCount,
      @NonNull TextView tvSortType, @NonNull TextView tvTitle,
      @NonNull TextView tvVideos, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.icSortDirection = icSortDirection;
    this.imgBack = imgBack;
    this.ivAddCloudDownload = ivAddCloudDownload;
    this.layoutAppBar = layoutAppBar;
    this.layoutScroll = layoutScroll;
    this.llRefresh = llRefresh;
    this.llSelectView = llSelectView;
    this.llSort = llSort;
    this.llToolbar = llToolbar;
    this.transferView = transferView;
    this.tvAudios = tvAudios;
    this.tvBackups = tvBackups;
    this.tvCancel = tvCancel;
    this.tvPhotos = tvPhotos;
    this.tvSearch = tvSearch;
    this.tvSelectAll = tvSelectAll;
    this.tvSelectCount = tvSelectCount;
    this.tvSortType = tvSortType;
    this.tvTitle = tvTitle;
    this.tvVideos = tvVideos;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloudFileMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloudFileMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take layout params from that parent
    // while the call still returns the layout's own root, which bind needs. When attachToParent is
    // true, parent must be non-null, or the addView call below fails.
    View root = inflater.inflate(R.layout.fragment_cloud_file_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloudFileMainBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its id can be reported.
    int id;
    // The lookups run in the order of the fields. When several views are missing, only the first
    // one reached is reported. For example, with both tvCancel and tvTitle absent, the message
    // names tvCancel because it is checked earlier.
    missingId: {
      id = R.id.flContainer;
      // Every lookup searches beneath rootView, so an id that appears only on the root itself
      // would not match and would count as missing.
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.ic_sort_direction;
      ImageView icSortDirection = ViewBindings.findChildViewById(rootView, id);
      if (icSortDirection == null) {
        break missingId;
      }

      id = R.id.imgBack;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.ivAddCloudDownload;
      ImageView ivAddCloudDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivAddCloudDownload == null) {
        break missingId;
      }

      id = R.id.layoutAppBar;
      AppBarLayout layoutAppBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAppBar == null) {
        break missingId;
      }

      // Like ic_sort_direction above, the id layout_scroll resolves to the field layoutScroll;
      // renaming the id in the layout means changing this line as well.
      id = R.id.layout_scroll;
      LinearLayoutCompat layoutScroll = ViewBindings.findChildViewById(rootView, id);
      if (layoutScroll == null) {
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

      id = R.id.llToolbar;
      LinearLayoutCompat llToolbar = ViewBindings.findChildViewById(rootView, id);
      if (llToolbar == null) {
        break missingId;
      }

      id = R.id.transferView;
      TransferPortalView transferView = ViewBindings.findChildViewById(rootView, id);
      if (transferView == null) {
        break missingId;
      }

      id = R.id.tvAudios;
      TextView tvAudios = ViewBindings.findChildViewById(rootView, id);
      if (tvAudios == null) {
        break missingId;
      }

      id = R.id.tvBackups;
      TextView tvBackups = ViewBindings.findChildViewById(rootView, id);
      if (tvBackups == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvPhotos;
      TextView tvPhotos = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotos == null) {
        break missingId;
      }

      id = R.id.tvSearch;
      // CornerTextView and TransferPortalView come from the shared widget library. The lookup's
      // result is assigned straight to that type, so a view of a different class under this id
      // fails with a ClassCastException rather than going through the missing-view path.
      CornerTextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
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

      id = R.id.tvVideos;
      TextView tvVideos = ViewBindings.findChildViewById(rootView, id);
      if (tvVideos == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all 22 lookups returned non-null views. The root cast assumes the
      // layout's top element is a ConstraintLayout.
      return new CloudFileMainBinding((ConstraintLayout) rootView, flContainer, icSortDirection,
          imgBack, ivAddCloudDownload, layoutAppBar, layoutScroll, llRefresh, llSelectView, llSort,
          llToolbar, transferView, tvAudios, tvBackups, tvCancel, tvPhotos, tvSearch, tvSelectAll,
          tvSelectCount, tvSortType, tvTitle, tvVideos, viewPager);
    }
    // Here id still holds the value set just before the failed lookup. For instance, a missing
    // viewPager yields a message that ends in a name of the form package:id/viewPager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
