/*
 * Gives typed access to the fragment_browser layout: its ConstraintLayout root plus sixteen
 * children found by id. inflate creates the tree and passes it to bind. bind checks each child in
 * a fixed order and either builds the binding in one constructor call or throws, naming the first
 * id it could not find. Several fields carry names that differ from the layout ids they are filled
 * from, so the constructor's parameter names follow the ids while the fields do not.
 */
package app.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quatelin.browser.R;
import com.quatelin.browser.wdiget.AnimatedProgressBar;
import com.quatelin.libbase.widget.TransferPortalView;


public final class FragmentBrowserBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final FrameLayout floatContainer;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ConstraintLayout errorView;

  @NonNull
  public final ImageView netFailedIcon;

  @NonNull
  public final ImageView refreshIcon;

  @NonNull
  public final AnimatedProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final TransferPortalView transferView;

  @NonNull
  public final TextView tvBrowseUrl;

  @NonNull
  public final TextView tvErrorContent;

  @NonNull
  public final TextView tvErrorTitle;

  @NonNull
  public final TextView tvReload;

  @NonNull
  public final FrameLayout webViewContainer;

  /**
   * Parameters follow bind's lookup order, not the field order; for example errorView is third
   * here but sixth among the fields. Three FrameLayout and four TextView parameters share types,
   * so a swapped argument still compiles and silently puts the wrong view in a field.
   */
  public FragmentBrowserBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ConstraintLayout errorView, @NonNull FrameLayout flContainer,
      @NonNull FrameLayout floatContainer, @NonNull ImageView ivClose,
      @NonNull ImageView ivNetFailed, @NonNull ImageView ivRefresh,
      @NonNull AnimatedProgressBar progressBar,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull ConstraintLayout topBar,
      @NonNull TransferPortalView transferView, @NonNull TextView tvBrowseUrl,
      @NonNull TextView tvErrorContent, @NonNull TextView tvErrorTitle, @NonNull TextView tvReload,
      @NonNull FrameLayout webViewContainer) {
    this.rootView = rootView;
    this.divider = divider;
    // The view with id flContainer lands in contentContainer. Likewise ivClose, ivNetFailed and
    // ivRefresh below become closeIcon, netFailedIcon and refreshIcon, and swipeRefreshLayout
    // becomes swipeRefresh.
    this.contentContainer = flContainer;
    this.floatContainer = floatContainer;
    this.closeIcon = ivClose;
    this.errorView = errorView;
    this.netFailedIcon = ivNetFailed;
    this.refreshIcon = ivRefresh;
    this.progressBar = progressBar;
    this.swipeRefresh = swipeRefreshLayout;
    this.topBar = topBar;
    this.transferView = transferView;
    this.tvBrowseUrl = tvBrowseUrl;
    this.tvErrorContent = tvErrorContent;
    this.tvErrorTitle = tvErrorTitle;
    this.tvReload = tvReload;
    this.webViewContainer = webViewContainer;
  }

  /**
   * Returns the same ConstraintLayout given to the constructor, typed narrower than the View the
   * interface asks for.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params come from it, and attaching happens by
    // hand below. attachToParent set to true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrowserBinding bind(@NonNull View rootView) {
    // Looks up each child view in turn; the first missing one is reported by its id.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path after it, with id
    // still holding the id that failed. Reaching the return inside means all sixteen lookups
    // succeeded.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.errorView;
      ConstraintLayout errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.flContainer;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.floatContainer;
      FrameLayout floatContainer = ViewBindings.findChildViewById(rootView, id);
      if (floatContainer == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivNetFailed;
      ImageView ivNetFailed = ViewBindings.findChildViewById(rootView, id);
      if (ivNetFailed == null) {
        break missingId;
      }

      id = R.id.ivRefresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.progressBar;
      AnimatedProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.topBar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.transferView;
      TransferPortalView transferView = ViewBindings.findChildViewById(rootView, id);
      if (transferView == null) {
        break missingId;
      }

      id = R.id.tvBrowseUrl;
      TextView tvBrowseUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvBrowseUrl == null) {
        break missingId;
      }

      id = R.id.tvErrorContent;
      TextView tvErrorContent = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorContent == null) {
        break missingId;
      }

      id = R.id.tvErrorTitle;
      TextView tvErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTitle == null) {
        break missingId;
      }

      id = R.id.tvReload;
      TextView tvReload = ViewBindings.findChildViewById(rootView, id);
      if (tvReload == null) {
        break missingId;
      }

      id = R.id.webViewContainer;
      FrameLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so the layout's top view must be a
      // ConstraintLayout or this throws ClassCastException.
      return new FragmentBrowserBinding((ConstraintLayout) rootView, divider, errorView,
          flContainer, floatContainer, ivClose, ivNetFailed, ivRefresh, progressBar,
          swipeRefreshLayout, topBar, transferView, tvBrowseUrl, tvErrorContent, tvErrorTitle,
          tvReload, webViewContainer);
    }
    // Example: if both tvErrorTitle and tvReload are missing, id was last set to R.id.tvErrorTitle
    // before the break. The message therefore names that id, and tvReload is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
