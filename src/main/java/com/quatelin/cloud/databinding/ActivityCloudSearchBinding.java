/*
 * Holds the views of the cloud search layout, found once under the root and kept as final fields;
 * the included history layout is wrapped in its own LayoutSearchHistoryBinding. inflate creates
 * the layout and then binds it, while bind alone serves a root inflated elsewhere. Either way all
 * fields are set together, and a layout lacking any of the nine views fails before an instance
 * exists.
 */
package com.quatelin.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatelin.cloud.R;
import com.quatelin.libbase.widget.CustomSearchView;
import com.quatelin.libbase.widget.qmui.QMUIFloatLayout;

import search.binding.LayoutSearchHistoryBinding;

/**
 * Binding for R.layout.activity_cloud_search (the cloud search screen): the search bar, the select
 * bar that stands in its place in select mode (ltCategories), the history, the category chips and
 * the results' container. Fields carry the names CloudSearchActivity uses; searchView, ltCategories,
 * tvSelectionCount and chipContainer are the ids searchBar, llSelectView, tvSelectCount and
 * floatLayout.
 */
public final class ActivityCloudSearchBinding implements ViewBinding {
  /**
   * Unlike the public view fields, the root is reached only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomSearchView searchView;

  @NonNull
  public final LinearLayout ltCategories;

  @NonNull
  public final TextView tvSearchCancel;

  @NonNull
  public final TextView tvSelectionCount;

  @NonNull
  public final TextView tvSelectAll;

  /**
   * A nested binding built from the included history view, so its fields reach the views inside
   * it.
   */
  @NonNull
  public final LayoutSearchHistoryBinding ltSearchHistory;

  @NonNull
  public final LinearLayout ltCloudSearch;

  @NonNull
  public final QMUIFloatLayout chipContainer;

  @NonNull
  public final FrameLayout ftContainer;

  /**
   * Private, so instances come only from bind, which has checked every view first.
   */
  private ActivityCloudSearchBinding(@NonNull LinearLayout rootView,
      @NonNull CustomSearchView searchView, @NonNull LinearLayout ltCategories,
      @NonNull TextView tvSearchCancel, @NonNull TextView tvSelectionCount,
      @NonNull TextView tvSelectAll, @NonNull LayoutSearchHistoryBinding ltSearchHistory,
      @NonNull LinearLayout ltCloudSearch, @NonNull QMUIFloatLayout chipContainer,
      @NonNull FrameLayout ftContainer) {
    this.rootView = rootView;
    this.searchView = searchView;
    this.ltCategories = ltCategories;
    this.tvSearchCancel = tvSearchCancel;
    this.tvSelectionCount = tvSelectionCount;
    this.tvSelectAll = tvSelectAll;
    this.ltSearchHistory = ltSearchHistory;
    this.ltCloudSearch = ltCloudSearch;
    this.chipContainer = chipContainer;
    this.ftContainer = ftContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCloudSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloudSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, lets the inflater make fitting layout params, but attaching happens
    // by hand below and only when asked.
    View root = inflater.inflate(R.layout.activity_cloud_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudSearchBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in layout order inside a labelled block. Each one stores its id first, so a
    // break leaves the id of the first missing view for the message after the block.
    missingId: {
      id = R.id.searchBar;
      // findChildViewById searches the root's descendants, so the root's own id never matches.
      CustomSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }
      id = R.id.llSelectView;
      LinearLayout ltCategories = ViewBindings.findChildViewById(rootView, id);
      if (ltCategories == null) {
        break missingId;
      }
      id = R.id.tvSearchCancel;
      TextView tvSearchCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchCancel == null) {
        break missingId;
      }
      id = R.id.tvSelectCount;
      TextView tvSelectionCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectionCount == null) {
        break missingId;
      }
      id = R.id.tvSelectAll;
      TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }
      id = R.id.ltSearchHistory;
      View ltSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (ltSearchHistory == null) {
        break missingId;
      }
      // The included view is bound at once, so a missing view inside it throws from
      // LayoutSearchHistoryBinding.bind before the later lookups run.
      LayoutSearchHistoryBinding binding_ltSearchHistory = LayoutSearchHistoryBinding.bind(ltSearchHistory);
      id = R.id.ltCloudSearch;
      LinearLayout ltCloudSearch = ViewBindings.findChildViewById(rootView, id);
      if (ltCloudSearch == null) {
        break missingId;
      }
      id = R.id.floatLayout;
      QMUIFloatLayout chipContainer = ViewBindings.findChildViewById(rootView, id);
      if (chipContainer == null) {
        break missingId;
      }
      id = R.id.ftContainer;
      FrameLayout ftContainer = ViewBindings.findChildViewById(rootView, id);
      if (ftContainer == null) {
        break missingId;
      }
      // The root is cast without a check, so a layout whose root is not a LinearLayout throws
      // ClassCastException here.
      return new ActivityCloudSearchBinding((LinearLayout) rootView, searchView, ltCategories,
          tvSearchCancel, tvSelectionCount, tvSelectAll, binding_ltSearchHistory, ltCloudSearch,
          chipContainer, ftContainer);
    }
    // getResourceName turns the id back into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
