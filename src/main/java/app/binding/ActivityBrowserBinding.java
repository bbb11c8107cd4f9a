package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.browser.R;
import com.quatelin.libbase.widget.ParabolaView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * This class holds a reference to the {@code R.layout.activity_browser} layout resources.
 * <p>
 * You can use {@link #getRoot()} to obtain a reference to the {@link android.view.View}
 * associated with the {@code R.layout.activity_browser} file.
 * 
 * @see #inflate(LayoutInflater, ViewGroup, boolean)
 * @see #bind(View)
 */
public final class ActivityBrowserBinding implements ViewBinding {
  /**
   * bind casts the given root to ConstraintLayout, so a layout whose top view has another class
   * fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FrameLayout bottomBar;

  @NonNull
  public final ConstraintLayout clBrowserBar;

  @NonNull
  public final ConstraintLayout clTabListBar;

  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ImageView ivAddTab;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCloudFile;

  @NonNull
  public final ImageView ivDeleteAll;

  @NonNull
  public final ImageView ivHome;

  @NonNull
  public final ImageView ivTabListBack;

  @NonNull
  public final ImageView ivTabsCountBg;

  @NonNull
  public final ConstraintLayout ltDelTab;

  @NonNull
  public final ParabolaView parabolaView;

  @NonNull
  public final TextView tvDeleteAll;

  @NonNull
  public final TextView tvTabsCount;

  public ActivityBrowserBinding(@NonNull ConstraintLayout root, @NonNull FrameLayout bottomBar,
      @NonNull ConstraintLayout clBrowserBar, @NonNull ConstraintLayout clTabListBar,
      @NonNull View divider, @NonNull FrameLayout flContainer, @NonNull ImageView ivAddTab,
      @NonNull ImageView ivBack, @NonNull ImageView ivCloudFile, @NonNull ImageView ivDeleteAll,
      @NonNull ImageView ivHome, @NonNull ImageView ivTabListBack,
      @NonNull ImageView ivTabsCountBg, @NonNull ConstraintLayout ltDelTab,
      @NonNull ParabolaView parabolaView, @NonNull TextView tvDeleteAll,
      @NonNull TextView tvTabsCount) {
    this.root = root;
    this.bottomBar = bottomBar;
    this.clBrowserBar = clBrowserBar;
    this.clTabListBar = clTabListBar;
    this.divider = divider;
    this.flContainer = flContainer;
    this.ivAddTab = ivAddTab;
    this.ivBack = ivBack;
    this.ivCloudFile = ivCloudFile;
    this.ivDeleteAll = ivDeleteAll;
    this.ivHome = ivHome;
    this.ivTabListBack = ivTabListBack;
    this.ivTabsCountBg = ivTabsCountBg;
    this.ltDelTab = ltDelTab;
    this.parabolaView = parabolaView;
    this.tvDeleteAll = tvDeleteAll;
    this.tvTabsCount = tvTabsCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Inflates {@link android.view.View View} for {@code R.layout.activity_browser} without a parent.
   *
   * @param inflater the inflater to use to load the {@code R.layout.activity_browser}.
   * @return the bound view.
   */
  @NonNull
  public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root has no parent. The caller is responsible for adding it to a view tree.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates {@link android.view.View View} for {@code R.layout.activity_browser} from the specified {@code parent}
   * view. The inflated {@code root} view is added to the provided {@code parent} only if
   * {@code attachToParent} is true.
   *
   * @param inflater the inflater to use to load the {@code R.layout.activity_browser}.
   * @param parent the parent view group.
   * @param attachToParent true to store the inflated view to the parent.
   * @return the bound view.
   */
  @NonNull
  public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the result is the layout's own root rather than
    // parent. A parent that is given still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_browser, parent, false);
    // With attachToParent true and a null parent, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a missing view throws while root is already in parent.
    return bind(root);
  }

  /**
   * Binds the provided {@code root} view of the {@code R.layout.activity_browser}.
   * <p>
   * If required view is missing given root view then an exception is thrown.
   *
   * @param root the root view of the {@code R.layout.activity_browser}.
   * @return the bound view.
   */
  @NonNull
  public static ActivityBrowserBinding bind(@NonNull View root) {
    // id always holds the ID being looked up, so after a break the message names the first missing
    // view in the order below. Reordering the lookups changes which ID is reported when several
    // are missing.
    int id;
    missingId: {
      // A view with a matching ID but a different class fails with ClassCastException at the
      // assignment, not with the missing-view message.
      id = R.id.bottomBar;
      FrameLayout bottomBar = ViewBindings.findChildViewById(root, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.clBrowserBar;
      ConstraintLayout clBrowserBar = ViewBindings.findChildViewById(root, id);
      if (clBrowserBar == null) {
        break missingId;
      }

      id = R.id.clTabListBar;
      ConstraintLayout clTabListBar = ViewBindings.findChildViewById(root, id);
      if (clTabListBar == null) {
        break missingId;
      }

      id = R.id.divider;
      // divider is typed as plain View, so any view class carrying this ID binds.
      View divider = ViewBindings.findChildViewById(root, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.flContainer;
      FrameLayout flContainer = ViewBindings.findChildViewById(root, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.ivAddTab;
      ImageView ivAddTab = ViewBindings.findChildViewById(root, id);
      if (ivAddTab == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(root, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivCloudFile;
      ImageView ivCloudFile = ViewBindings.findChildViewById(root, id);
      if (ivCloudFile == null) {
        break missingId;
      }

      id = R.id.ivDeleteAll;
      ImageView ivDeleteAll = ViewBindings.findChildViewById(root, id);
      if (ivDeleteAll == null) {
        break missingId;
      }

      id = R.id.ivHome;
      ImageView ivHome = ViewBindings.findChildViewById(root, id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.ivTabListBack;
      ImageView ivTabListBack = ViewBindings.findChildViewById(root, id);
      if (ivTabListBack == null) {
        break missingId;
      }

      id = R.id.ivTabsCountBg;
      ImageView ivTabsCountBg = ViewBindings.findChildViewById(root, id);
      if (ivTabsCountBg == null) {
        break missingId;
      }

      id = R.id.ltDelTab;
      ConstraintLayout ltDelTab = ViewBindings.findChildViewById(root, id);
      if (ltDelTab == null) {
        break missingId;
      }

      id = R.id.parabolaView;
      ParabolaView parabolaView = ViewBindings.findChildViewById(root, id);
      if (parabolaView == null) {
        break missingId;
      }

      id = R.id.tvDeleteAll;
      TextView tvDeleteAll = ViewBindings.findChildViewById(root, id);
      if (tvDeleteAll == null) {
        break missingId;
      }

      id = R.id.tvTabsCount;
      TextView tvTabsCount = ViewBindings.findChildViewById(root, id);
      if (tvTabsCount == null) {
        break missingId;
      }

      // The cast runs only after every child is found. A wrong root class therefore surfaces as
      // ClassCastException, never as a missing ID.
      return new ActivityBrowserBinding((ConstraintLayout) root, bottomBar, clBrowserBar,
          clTabListBar, divider, flContainer, ivAddTab, ivBack, ivCloudFile, ivDeleteAll, ivHome,
          ivTabListBack, ivTabsCountBg, ltDelTab, parabolaView, tvDeleteAll, tvTabsCount);
    }
    // This is reached only through a break, so id is set. The exception is a NullPointerException
    // that carries the resource name.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
