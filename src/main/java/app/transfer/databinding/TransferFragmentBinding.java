/*
 * Gives typed access to the views of fragment_transfer under a ConstraintLayout root: two
 * ImageViews, two LinearLayoutCompats, a TabLayout, four TextViews and a ViewPager2. The inflate
 * overloads build the tree and hand its root to bind. bind resolves the ten children by ID in
 * field order and also stores the root a second time as contentLayout. The first ID not found
 * aborts with a NullPointerException naming that resource. Several fields carry names that differ
 * from their IDs, as noted in bind.
 */
package app.transfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.quatelin.transfer.R;

/**
 * Typed ViewBinding for R.layout.fragment_transfer.
 */
public final class TransferFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMenuView;

  @NonNull
  public final LinearLayoutCompat selectView;

  @NonNull
  public final LinearLayoutCompat toolbar;

  /**
   * Not a child view: bind fills it with the root view itself, so it is the same object as root.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSelectAll;

  @NonNull
  public final TextView selectCountText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ViewPager2 viewPager;

  public TransferFragmentBinding(@NonNull ConstraintLayout root, @NonNull ImageView ivBack,
      @NonNull ImageView ivMenuView, @NonNull LinearLayoutCompat selectView,
      @NonNull LinearLayoutCompat toolbar, @NonNull ConstraintLayout contentLayout,
      @NonNull TabLayout tabLayout, @NonNull TextView tvCancel, @NonNull TextView tvSelectAll,
      @NonNull TextView selectCountText, @NonNull TextView titleText,
      @NonNull ViewPager2 viewPager) {
    this.root = root;
    this.ivBack = ivBack;
    this.ivMenuView = ivMenuView;
    this.selectView = selectView;
    this.toolbar = toolbar;
    this.contentLayout = contentLayout;
    this.tabLayout = tabLayout;
    this.tvCancel = tvCancel;
    this.tvSelectAll = tvSelectAll;
    this.selectCountText = selectCountText;
    this.titleText = titleText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static TransferFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root for bind; addView attaches it only when
    // asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferFragmentBinding bind(@NonNull View rootView) {
    // id keeps the last ID tried, so a break reports the first missing view in this order.
    int id;
    missingId: {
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

      // Field names differ from the IDs here: selectView comes from R.id.llSelectView, toolbar
      // from R.id.llToolbar, and further down selectCountText from R.id.tvSelectCount and
      // titleText from R.id.tvTitle.
      id = R.id.llSelectView;
      LinearLayoutCompat selectView = ViewBindings.findChildViewById(rootView, id);
      if (selectView == null) {
        break missingId;
      }

      id = R.id.llToolbar;
      LinearLayoutCompat toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This is a cast, not a lookup, so it cannot break out; a root of another class throws
      // ClassCastException here, before tabLayout is looked up.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.tabLayout;
      // The lookup's generic result is cast to TabLayout on assignment, so a view of another class
      // with this ID throws ClassCastException rather than failing the null check.
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvSelectAll;
      TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      id = R.id.tvSelectCount;
      TextView selectCountText = ViewBindings.findChildViewById(rootView, id);
      if (selectCountText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The same rootView fills both root and contentLayout.
      return new TransferFragmentBinding((ConstraintLayout) rootView, ivBack, ivMenuView, selectView, toolbar, contentLayout, tabLayout, tvCancel, tvSelectAll, selectCountText, titleText, viewPager);
    }
    // getResourceName gives a package:type/entry string, so a missing R.id.tvTitle yields a
    // message ending in :id/tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
