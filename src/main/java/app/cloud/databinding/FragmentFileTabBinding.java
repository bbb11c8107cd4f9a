/*
 * Binds the fragment_file_tab layout to final fields that callers read after inflation; its root
 * is a LinearLayoutCompat holding a TabLayout, a ViewPager2 and several bar and selection views.
 * Control runs from either inflate overload into bind, which resolves ten child ids in a fixed
 * order and then calls the constructor. The constructor and getRoot do nothing beyond storing and
 * returning references. Bind fails on the first absent id rather than returning a partly filled
 * binding, so every field of a returned instance refers to a found view.
 */
package app.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.quatelin.cloud.R;
import com.quatelin.libbase.widget.TransferPortalView;

/**
 * {@link ViewBinding} for the 'fragment_file_tab' layout file.
 */
public final class FragmentFileTabBinding implements ViewBinding {
  /**
   * Outermost view. Bind only succeeds when the view it receives is a LinearLayoutCompat;
   * otherwise the cast there throws ClassCastException.
   */
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMenuView;

  @NonNull
  public final LinearLayoutCompat llBarLayout;

  @NonNull
  public final LinearLayoutCompat llSelectView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TransferPortalView transferView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSelectAll;

  @NonNull
  public final TextView tvSelectCount;

  @NonNull
  public final ViewPager2 viewPager;

  public FragmentFileTabBinding(@NonNull LinearLayoutCompat rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivMenuView, @NonNull LinearLayoutCompat llBarLayout,
      @NonNull LinearLayoutCompat llSelectView, @NonNull TabLayout tabLayout,
      @NonNull TransferPortalView transferView, @NonNull TextView tvCancel,
      @NonNull TextView tvSelectAll, @NonNull TextView tvSelectCount,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivMenuView = ivMenuView;
    this.llBarLayout = llBarLayout;
    this.llSelectView = llSelectView;
    this.tabLayout = tabLayout;
    this.transferView = transferView;
    this.tvCancel = tvCancel;
    this.tvSelectAll = tvSelectAll;
    this.tvSelectCount = tvSelectCount;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFileTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching; the caller is
    // responsible for placing the returned root in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFileTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here. Adding the view in the next step keeps the returned root as
    // the inflated layout itself, while the parent still shapes its layout parameters.
    View root = inflater.inflate(R.layout.fragment_file_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFileTabBinding bind(@NonNull View rootView) {
    // The first view that cannot be found is reported by its resource name.
    int id;
    // Resolution order matters only for error reporting: the first id that finds nothing is the
    // one named in the exception, and ids after it are not looked up.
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

      id = R.id.llBarLayout;
      LinearLayoutCompat llBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (llBarLayout == null) {
        break missingId;
      }

      id = R.id.llSelectView;
      LinearLayoutCompat llSelectView = ViewBindings.findChildViewById(rootView, id);
      if (llSelectView == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      // The lookup is generic, so the assignment casts the found view. If the layout gives this id
      // to a view that is not a TabLayout, a ClassCastException is thrown instead of the
      // missing-view error.
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.transferView;
      TransferPortalView transferView = ViewBindings.findChildViewById(rootView, id);
      if (transferView == null) {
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
      TextView tvSelectCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectCount == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentFileTabBinding((LinearLayoutCompat) rootView, ivBack, ivMenuView,
          llBarLayout, llSelectView, tabLayout, transferView, tvCancel, tvSelectAll, tvSelectCount,
          viewPager);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message ends
    // in something like id/viewPager rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
