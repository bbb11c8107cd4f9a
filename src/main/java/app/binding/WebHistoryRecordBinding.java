package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.browser.R;
import com.quatelin.libbase.widget.CustomSearchView;

/**
 * Holds the views of activity_web_history_record, resolved once in bind. Every field is set only
 * through the constructor, so a binding never has a field missing.
 */
public final class WebHistoryRecordBinding implements L9L6L66.L9_2 {
  @lu67e5u67e59lL6.LLl_2
  public final ConstraintLayout root;

  @lu67e5u67e59lL6.LLl_2
  public final LinearLayoutCompat emptyDataLayout;

  @lu67e5u67e59lL6.LLl_2
  public final ConstraintLayout hasDataLayout;

  @lu67e5u67e59lL6.LLl_2
  public final ImageView imgClose;

  @lu67e5u67e59lL6.LLl_2
  public final ImageView ivBack;

  @lu67e5u67e59lL6.LLl_2
  public final ImageView ivDelete;

  @lu67e5u67e59lL6.LLl_2
  public final ImageView ivMenuView;

  @lu67e5u67e59lL6.LLl_2
  public final ImageView ivSearchMenu;

  @lu67e5u67e59lL6.LLl_2
  public final CustomSearchView llSearchBar;

  @lu67e5u67e59lL6.LLl_2
  public final TextView llSearchNoResult;

  @lu67e5u67e59lL6.LLl_2
  public final LinearLayoutCompat llSelectView;

  @lu67e5u67e59lL6.LLl_2
  public final LinearLayoutCompat llToolbar;

  @lu67e5u67e59lL6.LLl_2
  public final ConstraintLayout menuActionView;

  @lu67e5u67e59lL6.LLl_2
  public final RecyclerView recyclerView;

  @lu67e5u67e59lL6.LLl_2
  public final ConstraintLayout syncActionView;

  @lu67e5u67e59lL6.LLl_2
  public final TextView tvCancel;

  @lu67e5u67e59lL6.LLl_2
  public final TextView tvDelete;

  @lu67e5u67e59lL6.LLl_2
  public final TextView tvNoRecord;

  @lu67e5u67e59lL6.LLl_2
  public final TextView tvSelectAll;

  @lu67e5u67e59lL6.LLl_2
  public final TextView tvSelectCount;

  @lu67e5u67e59lL6.LLl_2
  public final TextView tvSyncSing;

  @lu67e5u67e59lL6.LLl_2
  public final TextView tvTitle;

  /**
   * bind passes the arguments in exactly this order. Many share a type, so swapping two ImageViews
   * or TextViews still compiles but wires each field to the wrong view.
   */
  public WebHistoryRecordBinding(@lu67e5u67e59lL6.LLl_2 ConstraintLayout root,
      @lu67e5u67e59lL6.LLl_2 LinearLayoutCompat emptyDataLayout,
      @lu67e5u67e59lL6.LLl_2 ConstraintLayout hasDataLayout, @lu67e5u67e59lL6.LLl_2 ImageView imgClose,
      @lu67e5u67e59lL6.LLl_2 ImageView ivBack, @lu67e5u67e59lL6.LLl_2 ImageView ivDelete,
      @lu67e5u67e59lL6.LLl_2 ImageView ivMenuView, @lu67e5u67e59lL6.LLl_2 ImageView ivSearchMenu,
      @lu67e5u67e59lL6.LLl_2 CustomSearchView llSearchBar, @lu67e5u67e59lL6.LLl_2 TextView llSearchNoResult,
      @lu67e5u67e59lL6.LLl_2 LinearLayoutCompat llSelectView,
      @lu67e5u67e59lL6.LLl_2 LinearLayoutCompat llToolbar,
      @lu67e5u67e59lL6.LLl_2 ConstraintLayout menuActionView, @lu67e5u67e59lL6.LLl_2 RecyclerView recyclerView,
      @lu67e5u67e59lL6.LLl_2 ConstraintLayout syncActionView, @lu67e5u67e59lL6.LLl_2 TextView tvCancel,
      @lu67e5u67e59lL6.LLl_2 TextView tvDelete, @lu67e5u67e59lL6.LLl_2 TextView tvNoRecord,
      @lu67e5u67e59lL6.LLl_2 TextView tvSelectAll, @lu67e5u67e59lL6.LLl_2 TextView tvSelectCount,
      @lu67e5u67e59lL6.LLl_2 TextView tvSyncSing, @lu67e5u67e59lL6.LLl_2 TextView tvTitle) {
    this.root = root;
    this.emptyDataLayout = emptyDataLayout;
    this.hasDataLayout = hasDataLayout;
    this.imgClose = imgClose;
    this.ivBack = ivBack;
    this.ivDelete = ivDelete;
    this.ivMenuView = ivMenuView;
    this.ivSearchMenu = ivSearchMenu;
    this.llSearchBar = llSearchBar;
    this.llSearchNoResult = llSearchNoResult;
    this.llSelectView = llSelectView;
    this.llToolbar = llToolbar;
    this.menuActionView = menuActionView;
    this.recyclerView = recyclerView;
    this.syncActionView = syncActionView;
    this.tvCancel = tvCancel;
    this.tvDelete = tvDelete;
    this.tvNoRecord = tvNoRecord;
    this.tvSelectAll = tvSelectAll;
    this.tvSelectCount = tvSelectCount;
    this.tvSyncSing = tvSyncSing;
    this.tvTitle = tvTitle;
  }

  @Override
  @lu67e5u67e59lL6.LLl_2
  public ConstraintLayout getRoot() {
    return root;
  }

  @lu67e5u67e59lL6.LLl_2
  public static WebHistoryRecordBinding inflate(@lu67e5u67e59lL6.LLl_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @lu67e5u67e59lL6.LLl_2
  public static WebHistoryRecordBinding inflate(@lu67e5u67e59lL6.LLl_2 LayoutInflater inflater,
      @lu67e5u67e59lL6.lu67e56LLLL9u67e5_2 ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here so the layout root is returned as-is for bind. Attaching is
    // done by hand below so the caller can still choose.
    View root = inflater.inflate(R.layout.activity_web_history_record, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @lu67e5u67e59lL6.LLl_2
  public static WebHistoryRecordBinding bind(@lu67e5u67e59lL6.LLl_2 View rootView) {
    // id is overwritten before each lookup, so after a break it is the ID that came back null.
    int id;
    // Lookups run in field order and stop at the first miss. If both ivBack and tvTitle are
    // absent, the exception names only ivBack. Reordering the steps changes which ID gets
    // reported.
    missingId: {
      id = R.id.emptyDataLayout;
      LinearLayoutCompat emptyDataLayout = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (emptyDataLayout == null) {
        break missingId;
      }

      id = R.id.hasDataLayout;
      ConstraintLayout hasDataLayout = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (hasDataLayout == null) {
        break missingId;
      }

      id = R.id.imgClose;
      ImageView imgClose = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivMenuView;
      ImageView ivMenuView = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (ivMenuView == null) {
        break missingId;
      }

      id = R.id.ivSearchMenu;
      ImageView ivSearchMenu = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (ivSearchMenu == null) {
        break missingId;
      }

      id = R.id.llSearchBar;
      // The result is assigned to the declared type, so a view of some other class under this ID
      // fails with ClassCastException rather than a missing-view error.
      CustomSearchView llSearchBar = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (llSearchBar == null) {
        break missingId;
      }

      id = R.id.llSearchNoResult;
      // Declared as a TextView despite its prefix. The layout must put this ID on a TextView or
      // one of its subclasses.
      TextView llSearchNoResult = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (llSearchNoResult == null) {
        break missingId;
      }

      id = R.id.llSelectView;
      LinearLayoutCompat llSelectView = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (llSelectView == null) {
        break missingId;
      }

      id = R.id.llToolbar;
      LinearLayoutCompat llToolbar = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (llToolbar == null) {
        break missingId;
      }

      id = R.id.menuActionView;
      ConstraintLayout menuActionView = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (menuActionView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.syncActionView;
      ConstraintLayout syncActionView = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (syncActionView == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvNoRecord;
      TextView tvNoRecord = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvNoRecord == null) {
        break missingId;
      }

      id = R.id.tvSelectAll;
      TextView tvSelectAll = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      id = R.id.tvSelectCount;
      TextView tvSelectCount = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvSelectCount == null) {
        break missingId;
      }

      id = R.id.tvSyncSing;
      TextView tvSyncSing = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvSyncSing == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting rootView requires the layout root itself to be a ConstraintLayout.
      return new WebHistoryRecordBinding((ConstraintLayout) rootView, emptyDataLayout, hasDataLayout,
          imgClose, ivBack, ivDelete, ivMenuView, ivSearchMenu, llSearchBar, llSearchNoResult,
          llSelectView, llToolbar, menuActionView, recyclerView, syncActionView, tvCancel, tvDelete,
          tvNoRecord, tvSelectAll, tvSelectCount, tvSyncSing, tvTitle);
    }
    // A missing view surfaces as NullPointerException naming the resource, not as a later null
    // field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
