/*
 * Binds the activity_web_history_record layout, giving typed references to twenty-one child views
 * plus the root. These cover toolbar and search views, layouts for the empty and non-empty states,
 * a RecyclerView, selection and sync controls, and several text labels. inflate inflates the
 * layout detached, optionally adds it to the given parent, then delegates to bind. bind looks up
 * each child in a fixed order. At the first one not found, it leaves the labeled block and throws
 * a NullPointerException naming that view's resource. Only after every lookup succeeds does it
 * cast the root and call the constructor.
 */
package app.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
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

public final class WebHistoryRecordBinding implements ViewBinding {
  /**
   * The top-level view, obtained in bind by casting rootView; a root of another class throws
   * ClassCastException there.
   */
  @androidx.annotation.NonNull
  public final ConstraintLayout root;

  /**
   * emptyDataLayout and hasDataLayout are held side by side. This class never changes the
   * visibility of either, so switching between them is up to the code that uses the binding.
   */
  @androidx.annotation.NonNull
  public final LinearLayoutCompat emptyDataLayout;

  @androidx.annotation.NonNull
  public final ConstraintLayout hasDataLayout;

  @androidx.annotation.NonNull
  public final ImageView imgClose;

  @androidx.annotation.NonNull
  public final ImageView ivBack;

  @androidx.annotation.NonNull
  public final ImageView ivDelete;

  @androidx.annotation.NonNull
  public final ImageView ivMenuView;

  @androidx.annotation.NonNull
  public final ImageView ivSearchMenu;

  /**
   * Typed as CustomSearchView. The generic lookup in bind casts to the receiving variable's type,
   * so the layout element with this ID must be of that class, or the assignment throws
   * ClassCastException.
   */
  @androidx.annotation.NonNull
  public final CustomSearchView llSearchBar;

  /**
   * Held as a TextView. Changing this field's type requires the layout element with this ID to
   * change too, because the lookup's cast follows the declared variable type.
   */
  @androidx.annotation.NonNull
  public final TextView llSearchNoResult;

  @androidx.annotation.NonNull
  public final LinearLayoutCompat llSelectView;

  @androidx.annotation.NonNull
  public final LinearLayoutCompat llToolbar;

  @androidx.annotation.NonNull
  public final ConstraintLayout menuActionView;

  @androidx.annotation.NonNull
  public final RecyclerView recyclerView;

  @androidx.annotation.NonNull
  public final ConstraintLayout syncActionView;

  @androidx.annotation.NonNull
  public final TextView tvCancel;

  @androidx.annotation.NonNull
  public final TextView tvDelete;

  @androidx.annotation.NonNull
  public final TextView tvNoRecord;

  @androidx.annotation.NonNull
  public final TextView tvSelectAll;

  @androidx.annotation.NonNull
  public final TextView tvSelectCount;

  @androidx.annotation.NonNull
  public final TextView tvSyncSing;

  @androidx.annotation.NonNull
  public final TextView tvTitle;

  /**
   * Takes the views in the same order as the fields, and bind passes them by position. Many
   * parameters share a type (eight TextViews, five ImageViews, four ConstraintLayouts counting
   * root, three LinearLayoutCompats), so reordering arguments can swap views without a compile
   * error.
   */
  public WebHistoryRecordBinding(@androidx.annotation.NonNull ConstraintLayout root,
      @androidx.annotation.NonNull LinearLayoutCompat emptyDataLayout,
      @androidx.annotation.NonNull ConstraintLayout hasDataLayout, @androidx.annotation.NonNull ImageView imgClose,
      @androidx.annotation.NonNull ImageView ivBack, @androidx.annotation.NonNull ImageView ivDelete,
      @androidx.annotation.NonNull ImageView ivMenuView, @androidx.annotation.NonNull ImageView ivSearchMenu,
      @androidx.annotation.NonNull CustomSearchView llSearchBar, @androidx.annotation.NonNull TextView llSearchNoResult,
      @androidx.annotation.NonNull LinearLayoutCompat llSelectView,
      @androidx.annotation.NonNull LinearLayoutCompat llToolbar,
      @androidx.annotation.NonNull ConstraintLayout menuActionView, @androidx.annotation.NonNull RecyclerView recyclerView,
      @androidx.annotation.NonNull ConstraintLayout syncActionView, @androidx.annotation.NonNull TextView tvCancel,
      @androidx.annotation.NonNull TextView tvDelete, @androidx.annotation.NonNull TextView tvNoRecord,
      @androidx.annotation.NonNull TextView tvSelectAll, @androidx.annotation.NonNull TextView tvSelectCount,
      @androidx.annotation.NonNull TextView tvSyncSing, @androidx.annotation.NonNull TextView tvTitle) {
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
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static WebHistoryRecordBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes produce no layout parameters, because there is
    // no parent to generate them, and the view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static WebHistoryRecordBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached even when attaching; the addView below does the attaching
    // and throws if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.activity_web_history_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static WebHistoryRecordBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so on any break it still holds the ID of the view that
    // failed. The single error path after the block can therefore report the right name without
    // per-view messages.
    missingId: {
      // Lookups run in alphabetical ID order, which matches the constructor's argument order. That
      // order decides which ID is reported when several views are missing.
      id = R.id.emptyDataLayout;
      LinearLayoutCompat emptyDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyDataLayout == null) {
        break missingId;
      }

      id = R.id.hasDataLayout;
      ConstraintLayout hasDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (hasDataLayout == null) {
        break missingId;
      }

      id = R.id.imgClose;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivMenuView;
      ImageView ivMenuView = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuView == null) {
        break missingId;
      }

      id = R.id.ivSearchMenu;
      ImageView ivSearchMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchMenu == null) {
        break missingId;
      }

      id = R.id.llSearchBar;
      CustomSearchView llSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (llSearchBar == null) {
        break missingId;
      }

      id = R.id.llSearchNoResult;
      TextView llSearchNoResult = ViewBindings.findChildViewById(rootView, id);
      if (llSearchNoResult == null) {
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
      ConstraintLayout menuActionView = ViewBindings.findChildViewById(rootView, id);
      if (menuActionView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.syncActionView;
      ConstraintLayout syncActionView = ViewBindings.findChildViewById(rootView, id);
      if (syncActionView == null) {
        break missingId;
      }

      // Example: if both tvCancel and tvTitle were missing, the block breaks here first with id
      // equal to R.id.tvCancel, so only tvCancel is named and tvTitle is never looked up.
      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvNoRecord;
      TextView tvNoRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRecord == null) {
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

      id = R.id.tvSyncSing;
      TextView tvSyncSing = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncSing == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups returned non-null. rootView is cast only at this
      // point, so a root of the wrong class throws ClassCastException after the lookups rather
      // than before.
      return new WebHistoryRecordBinding((ConstraintLayout) rootView, emptyDataLayout, hasDataLayout,
          imgClose, ivBack, ivDelete, ivMenuView, ivSearchMenu, llSearchBar, llSearchNoResult,
          llSelectView, llToolbar, menuActionView, recyclerView, syncActionView, tvCancel, tvDelete,
          tvNoRecord, tvSelectAll, tvSelectCount, tvSyncSing, tvTitle);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, ending in
    // id/tvCancel in the example above. It throws Resources.NotFoundException if rootView's
    // resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
