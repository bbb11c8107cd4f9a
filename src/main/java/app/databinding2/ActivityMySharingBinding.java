/*
 * Binds the activity_my_sharing layout to typed references. inflate builds the view tree from the
 * layout resource and hands its root to bind. bind finds each of nineteen required children by
 * resource ID, then passes them, with the root cast to ConstraintLayout, into the constructor. The
 * resulting object keeps those views in public final fields and exposes the root through getRoot.
 * Nothing is looked up again after construction, so the fields stay tied to the one tree that bind
 * was given.
 */
package app.databinding2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quatelin.my.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Instances never change after construction, so every field keeps pointing at the tree passed to
 * bind, even if that tree is later detached or replaced.
 */
public final class ActivityMySharingBinding implements ViewBinding {
  /**
   * This is the rootView passed to bind, not a child found by ID, so it is the one field with no
   * R.id lookup behind it.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView btnRetry;

  @NonNull
  public final ConstraintLayout clTopEdit;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMenuView;

  @NonNull
  public final LinearLayoutCompat llNotNetWork;

  @NonNull
  public final LinearLayoutCompat llToolbar;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final LinearLayoutCompat ltEmpty;

  @NonNull
  public final ConstraintLayout menuActionView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvCancelSharing;

  @NonNull
  public final TextView tvCopyLink;

  @NonNull
  public final TextView tvItems;

  @NonNull
  public final TextView tvNetFail;

  @NonNull
  public final TextView tvSelectAll;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  public ActivityMySharingBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TextView btnRetry, @NonNull ConstraintLayout clTopEdit, @NonNull ImageView ivBack,
      @NonNull ImageView ivMenuView, @NonNull LinearLayoutCompat llNotNetWork,
      @NonNull LinearLayoutCompat llToolbar, @NonNull ProgressBar loadingBar,
      @NonNull LinearLayoutCompat ltEmpty, @NonNull ConstraintLayout menuActionView,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView tvCancel, @NonNull TextView tvCancelSharing, @NonNull TextView tvCopyLink,
      @NonNull TextView tvItems, @NonNull TextView tvNetFail, @NonNull TextView tvSelectAll,
      @NonNull TextView tvTip, @NonNull TextView tvTitle) {
    this.rootLayout = rootLayout;
    this.btnRetry = btnRetry;
    this.clTopEdit = clTopEdit;
    this.ivBack = ivBack;
    this.ivMenuView = ivMenuView;
    this.llNotNetWork = llNotNetWork;
    this.llToolbar = llToolbar;
    this.loadingBar = loadingBar;
    this.ltEmpty = ltEmpty;
    this.menuActionView = menuActionView;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvCancel = tvCancel;
    this.tvCancelSharing = tvCancelSharing;
    this.tvCopyLink = tvCopyLink;
    this.tvItems = tvItems;
    this.tvNetFail = tvNetFail;
    this.tvSelectAll = tvSelectAll;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers can use
   * ConstraintLayout methods on the root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityMySharingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root's own layout_ attributes are not turned into
    // layout params, and the returned root has no parent until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMySharingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so parent only supplies layout params
    // for the root; adding the root separately below keeps the returned view the layout root
    // rather than parent.
    View root = inflater.inflate(R.layout.activity_my_sharing, parent, false);
    // attachToParent true with a null parent fails at parent.addView with a NullPointerException,
    // so parent may be null only when attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMySharingBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its resource name.
    int id;
    // The labeled block acts as the error path. Each failed lookup breaks out with id still set to
    // the ID just tried, and only a run with no break reaches the return inside the block.
    missingId: {
      id = R.id.btnRetry;
      // The generic result is assigned to the declared type, so a view with this ID of another
      // class throws ClassCastException here rather than yielding null.
      TextView btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.clTopEdit;
      ConstraintLayout clTopEdit = ViewBindings.findChildViewById(rootView, id);
      if (clTopEdit == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivMenuView;
      ImageView ivMenuView = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuView == null) {
        break missingId;
      }

      id = R.id.llNotNetWork;
      LinearLayoutCompat llNotNetWork = ViewBindings.findChildViewById(rootView, id);
      if (llNotNetWork == null) {
        break missingId;
      }

      id = R.id.llToolbar;
      LinearLayoutCompat llToolbar = ViewBindings.findChildViewById(rootView, id);
      if (llToolbar == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.ltEmpty;
      LinearLayoutCompat ltEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ltEmpty == null) {
        break missingId;
      }

      id = R.id.menuActionView;
      ConstraintLayout menuActionView = ViewBindings.findChildViewById(rootView, id);
      if (menuActionView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvCancelSharing;
      TextView tvCancelSharing = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelSharing == null) {
        break missingId;
      }

      id = R.id.tvCopyLink;
      TextView tvCopyLink = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyLink == null) {
        break missingId;
      }

      id = R.id.tvItems;
      TextView tvItems = ViewBindings.findChildViewById(rootView, id);
      if (tvItems == null) {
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

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a layout whose top element is not a
      // ConstraintLayout throws ClassCastException even when all nineteen children were found.
      return new ActivityMySharingBinding((ConstraintLayout) rootView, btnRetry, clTopEdit, ivBack,
          ivMenuView, llNotNetWork, llToolbar, loadingBar, ltEmpty, menuActionView, recyclerView,
          swipeRefreshLayout, tvCancel, tvCancelSharing, tvCopyLink, tvItems, tvNetFail,
          tvSelectAll, tvTip, tvTitle);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as an unchecked NullPointerException through both inflate overloads as
    // well as bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
