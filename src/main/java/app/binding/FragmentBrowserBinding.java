package app.binding;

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

import lu67e5u67e59lL6.LLl_2;
import lu67e5u67e59lL6.lu67e56LLLL9u67e5_2;

/**
 * Binds fragment_browser. All sixteen children are required, so a layout lacking any one of them
 * makes bind throw rather than leave a field null.
 */
public final class FragmentBrowserBinding implements L9L6L66.L9_2 {
  @LLl_2
  public final ConstraintLayout rootView;

  @LLl_2
  public final View divider;

  @LLl_2
  public final FrameLayout contentContainer;

  @LLl_2
  public final FrameLayout floatContainer;

  @LLl_2
  public final ImageView closeIcon;

  @LLl_2
  public final ConstraintLayout errorView;

  @LLl_2
  public final ImageView netFailedIcon;

  @LLl_2
  public final ImageView refreshIcon;

  @LLl_2
  public final AnimatedProgressBar progressBar;

  @LLl_2
  public final SwipeRefreshLayout swipeRefresh;

  @LLl_2
  public final ConstraintLayout topBar;

  @LLl_2
  public final TransferPortalView transferView;

  @LLl_2
  public final TextView tvBrowseUrl;

  @LLl_2
  public final TextView tvErrorContent;

  @LLl_2
  public final TextView tvErrorTitle;

  @LLl_2
  public final TextView tvReload;

  @LLl_2
  public final FrameLayout webViewContainer;

  /**
   * Parameters follow the ids in alphabetical order, not the field declaration order. Several
   * share a type: errorView and topBar (ConstraintLayout); flContainer, floatContainer and
   * webViewContainer (FrameLayout); ivClose, ivNetFailed and ivRefresh (ImageView); and four
   * TextViews. A misplaced argument therefore compiles and silently wires the wrong view.
   */
  public FragmentBrowserBinding(@LLl_2 ConstraintLayout rootView, @LLl_2 View divider,
      @LLl_2 ConstraintLayout errorView, @LLl_2 FrameLayout flContainer,
      @LLl_2 FrameLayout floatContainer, @LLl_2 ImageView ivClose,
      @LLl_2 ImageView ivNetFailed, @LLl_2 ImageView ivRefresh,
      @LLl_2 AnimatedProgressBar progressBar,
      @LLl_2 SwipeRefreshLayout swipeRefreshLayout, @LLl_2 ConstraintLayout topBar,
      @LLl_2 TransferPortalView transferView, @LLl_2 TextView tvBrowseUrl,
      @LLl_2 TextView tvErrorContent, @LLl_2 TextView tvErrorTitle, @LLl_2 TextView tvReload,
      @LLl_2 FrameLayout webViewContainer) {
    this.rootView = rootView;
    this.divider = divider;
    // contentContainer takes the view with id flContainer and swipeRefresh takes
    // swipeRefreshLayout. closeIcon, netFailedIcon and refreshIcon come from ivClose, ivNetFailed
    // and ivRefresh.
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

  @Override
  @LLl_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @LLl_2
  public static FragmentBrowserBinding inflate(@LLl_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @LLl_2
  public static FragmentBrowserBinding inflate(@LLl_2 LayoutInflater inflater,
      @lu67e56LLLL9u67e5_2 ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind always receives the fragment's own root. attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @LLl_2
  public static FragmentBrowserBinding bind(@LLl_2 View rootView) {
    // Looks up each child view in turn; the first missing one is reported by its id.
    int id;
    // Lookups stop at the first missing view and later ids are not checked. Restoring one missing
    // view may therefore surface another on the next run.
    missingId: {
      id = R.id.divider;
      View divider = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.errorView;
      ConstraintLayout errorView = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.flContainer;
      FrameLayout flContainer = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.floatContainer;
      FrameLayout floatContainer = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (floatContainer == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivNetFailed;
      ImageView ivNetFailed = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (ivNetFailed == null) {
        break missingId;
      }

      id = R.id.ivRefresh;
      ImageView ivRefresh = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.progressBar;
      AnimatedProgressBar progressBar = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.topBar;
      ConstraintLayout topBar = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.transferView;
      TransferPortalView transferView = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (transferView == null) {
        break missingId;
      }

      id = R.id.tvBrowseUrl;
      TextView tvBrowseUrl = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvBrowseUrl == null) {
        break missingId;
      }

      id = R.id.tvErrorContent;
      TextView tvErrorContent = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvErrorContent == null) {
        break missingId;
      }

      id = R.id.tvErrorTitle;
      TextView tvErrorTitle = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvErrorTitle == null) {
        break missingId;
      }

      id = R.id.tvReload;
      TextView tvReload = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvReload == null) {
        break missingId;
      }

      id = R.id.webViewContainer;
      FrameLayout webViewContainer = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentBrowserBinding((ConstraintLayout) rootView, divider, errorView,
          flContainer, floatContainer, ivClose, ivNetFailed, ivRefresh, progressBar,
          swipeRefreshLayout, topBar, transferView, tvBrowseUrl, tvErrorContent, tvErrorTitle,
          tvReload, webViewContainer);
    }
    // A layout without the web view container, for example, fails with "Missing required view with
    // ID: package:id/webViewContainer".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
