/*
 * Holds typed references to every view the media screen layout needs, so callers use fields
 * instead of repeated id lookups. Callers get an instance through inflate, which inflates the
 * layout and hands its root to bind, or they call bind directly on a root that is already
 * inflated. bind resolves each required view by id in a fixed order. It either builds the binding
 * with all of them or throws, naming the first id it could not find. The menu action area is
 * wrapped in its own nested binding rather than stored as a raw view.
 */
package app.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.quatelin.cloud.R;
import com.quatelin.cloud.media.fastscroll.DateSelectView;
import com.quatelin.libbase.widget.CornerTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Every field is final and set once by the constructor, and bind constructs an instance only after
 * all lookups succeed, so no field is null on a binding returned by bind or inflate.
 */
public final class CloudMediaBinding implements ViewBinding {
  /**
   * The layout's top-level view; bind casts the supplied root to ConstraintLayout, so the layout
   * must use that type at its top.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * Resolved from the id backupViewStub, not from an id matching this field's name.
   */
  @NonNull
  public final ViewStub viewStub;

  @NonNull
  public final DateSelectView dateSelectView;

  @NonNull
  public final ConstraintLayout emptyDataLayout;

  @NonNull
  public final FrameLayout flSearchImg;

  @NonNull
  public final CoordinatorLayout hasDataLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBarMenu;

  @NonNull
  public final ImageView ivBarSearch;

  @NonNull
  public final ImageView ivMediaFilter;

  @NonNull
  public final AppBarLayout layoutAppBar;

  @NonNull
  public final LinearLayoutCompat llBarLayout;

  @NonNull
  public final SmartRefreshLayout llRefresh;

  @NonNull
  public final LinearLayoutCompat llSelectView;

  @NonNull
  public final LinearLayoutCompat llToolbar;

  /**
   * Not a raw view: this is the nested binding built from the view found under menuActionView,
   * giving access to that sub-layout's own children.
   */
  @NonNull
  public final MediaActionsBinding menuActionView;

  @NonNull
  public final ConstraintLayout menuActionViewAudioRecent;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDeletePlayRecord;

  @NonNull
  public final TextView tvNoRecord;

  @NonNull
  public final CornerTextView tvSearchType;

  @NonNull
  public final TextView tvSelectAll;

  @NonNull
  public final TextView tvSelectCount;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final CornerTextView tvUploadMedia;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Takes the views resolved by bind, in field order, and performs no checks itself, so a direct
   * caller must pass non-null views to keep the field guarantees.
   */
  public CloudMediaBinding(@NonNull ConstraintLayout root, @NonNull ViewStub viewStub,
      @NonNull DateSelectView dateSelectView, @NonNull ConstraintLayout emptyDataLayout,
      @NonNull FrameLayout flSearchImg, @NonNull CoordinatorLayout hasDataLayout,
      @NonNull ImageView ivBack, @NonNull ImageView ivBarMenu, @NonNull ImageView ivBarSearch,
      @NonNull ImageView ivMediaFilter, @NonNull AppBarLayout layoutAppBar,
      @NonNull LinearLayoutCompat llBarLayout, @NonNull SmartRefreshLayout llRefresh,
      @NonNull LinearLayoutCompat llSelectView, @NonNull LinearLayoutCompat llToolbar,
      @NonNull MediaActionsBinding menuActionView,
      @NonNull ConstraintLayout menuActionViewAudioRecent, @NonNull TabLayout tabLayout,
      @NonNull TextView tvCancel, @NonNull TextView tvDeletePlayRecord, @NonNull TextView tvNoRecord,
      @NonNull CornerTextView tvSearchType, @NonNull TextView tvSelectAll,
      @NonNull TextView tvSelectCount, @NonNull TextView tvTitle,
      @NonNull CornerTextView tvUploadMedia, @NonNull ViewPager2 viewPager) {
    this.root = root;
    this.viewStub = viewStub;
    this.dateSelectView = dateSelectView;
    this.emptyDataLayout = emptyDataLayout;
    this.flSearchImg = flSearchImg;
    this.hasDataLayout = hasDataLayout;
    this.ivBack = ivBack;
    this.ivBarMenu = ivBarMenu;
    this.ivBarSearch = ivBarSearch;
    this.ivMediaFilter = ivMediaFilter;
    this.layoutAppBar = layoutAppBar;
    this.llBarLayout = llBarLayout;
    this.llRefresh = llRefresh;
    this.llSelectView = llSelectView;
    this.llToolbar = llToolbar;
    this.menuActionView = menuActionView;
    this.menuActionViewAudioRecent = menuActionViewAudioRecent;
    this.tabLayout = tabLayout;
    this.tvCancel = tvCancel;
    this.tvDeletePlayRecord = tvDeletePlayRecord;
    this.tvNoRecord = tvNoRecord;
    this.tvSearchType = tvSearchType;
    this.tvSelectAll = tvSelectAll;
    this.tvSelectCount = tvSelectCount;
    this.tvTitle = tvTitle;
    this.tvUploadMedia = tvUploadMedia;
    this.viewPager = viewPager;
  }

  /**
   * Returns the same ConstraintLayout the binding was built from, which is the view to attach or
   * set as content.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * With no parent the layout is inflated detached, so no parent layout params are generated and
   * the caller must attach the root itself.
   */
  @NonNull
  public static CloudMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloudMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the view manually afterwards, so the returned
    // root is the inflated view rather than the parent; the parent is still passed so the root
    // gets layout params suited to it.
    View root = inflater.inflate(R.layout.activity_cloud_media, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view already inflated from the media layout and fails fast rather than returning
   * a binding with gaps.
   */
  @NonNull
  public static CloudMediaBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name below.
    int id;
    // A failed lookup breaks out of this labelled block, skipping the constructor call and falling
    // through to the error path; only a full pass reaches the return. Lookups run in field order,
    // so if both dateSelectView and tvTitle were absent, the error would name dateSelectView.
    missingId: {
      id = R.id.backupViewStub;
      // findChildViewById searches the descendants of rootView, not rootView itself, and yields
      // null when no descendant has the id.
      ViewStub viewStub = ViewBindings.findChildViewById(rootView, id);
      if (viewStub == null) {
        break missingId;
      }

      id = R.id.dateSelectView;
      DateSelectView dateSelectView = ViewBindings.findChildViewById(rootView, id);
      if (dateSelectView == null) {
        break missingId;
      }

      id = R.id.emptyDataLayout;
      ConstraintLayout emptyDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyDataLayout == null) {
        break missingId;
      }

      id = R.id.flSearchImg;
      FrameLayout flSearchImg = ViewBindings.findChildViewById(rootView, id);
      if (flSearchImg == null) {
        break missingId;
      }

      id = R.id.hasDataLayout;
      CoordinatorLayout hasDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (hasDataLayout == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivBarMenu;
      ImageView ivBarMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivBarMenu == null) {
        break missingId;
      }

      id = R.id.ivBarSearch;
      ImageView ivBarSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivBarSearch == null) {
        break missingId;
      }

      id = R.id.ivMediaFilter;
      ImageView ivMediaFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivMediaFilter == null) {
        break missingId;
      }

      id = R.id.layoutAppBar;
      AppBarLayout layoutAppBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAppBar == null) {
        break missingId;
      }

      id = R.id.llBarLayout;
      LinearLayoutCompat llBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (llBarLayout == null) {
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

      id = R.id.llToolbar;
      LinearLayoutCompat llToolbar = ViewBindings.findChildViewById(rootView, id);
      if (llToolbar == null) {
        break missingId;
      }

      id = R.id.menuActionView;
      // Looked up as a plain View because it is only used to feed MediaActionsBinding.bind, which
      // resolves the nested layout's children.
      View menuActionView = ViewBindings.findChildViewById(rootView, id);
      if (menuActionView == null) {
        break missingId;
      }
      MediaActionsBinding binding_menuActionView = MediaActionsBinding.bind(menuActionView);

      id = R.id.menuActionViewAudioRecent;
      ConstraintLayout menuActionViewAudioRecent = ViewBindings.findChildViewById(rootView, id);
      if (menuActionViewAudioRecent == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvDeletePlayRecord;
      TextView tvDeletePlayRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvDeletePlayRecord == null) {
        break missingId;
      }

      id = R.id.tvNoRecord;
      TextView tvNoRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRecord == null) {
        break missingId;
      }

      id = R.id.tvSearchType;
      CornerTextView tvSearchType = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchType == null) {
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

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUploadMedia;
      CornerTextView tvUploadMedia = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadMedia == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast succeeds only when the layout's top-level view is a ConstraintLayout; any other
      // root type fails here with a ClassCastException, even though every lookup has already
      // passed.
      return new CloudMediaBinding((ConstraintLayout) rootView, viewStub, dateSelectView,
          emptyDataLayout, flSearchImg, hasDataLayout, ivBack, ivBarMenu, ivBarSearch,
          ivMediaFilter, layoutAppBar, llBarLayout, llRefresh, llSelectView, llToolbar,
          binding_menuActionView, menuActionViewAudioRecent, tabLayout, tvCancel, tvDeletePlayRecord,
          tvNoRecord, tvSearchType, tvSelectAll, tvSelectCount, tvTitle, tvUploadMedia, viewPager);
    }
    // Reached only after a break, so id holds the first missing view's resource; getResourceName
    // turns it into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
