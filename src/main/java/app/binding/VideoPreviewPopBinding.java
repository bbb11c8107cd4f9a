package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.browser.R;
import com.quatelin.browser.wdiget.BrowserVideoPlayer;

/**
 * Binding for video_preview_pop_layout. container and root refer to the same ConstraintLayout.
 */
public final class VideoPreviewPopBinding implements L9L6L66.L9_2 {
  @lu67e5u67e59lL6.LLl_2
  public final ConstraintLayout root;

  @lu67e5u67e59lL6.LLl_2
  public final ImageView ivClosePop;

  /**
   * Same object as root, not a separate child view.
   */
  @lu67e5u67e59lL6.LLl_2
  public final ConstraintLayout container;

  @lu67e5u67e59lL6.LLl_2
  public final TextView tvResolution;

  @lu67e5u67e59lL6.LLl_2
  public final TextView tvTitle;

  @lu67e5u67e59lL6.LLl_2
  public final BrowserVideoPlayer videoPlayer;

  public VideoPreviewPopBinding(@lu67e5u67e59lL6.LLl_2 ConstraintLayout root,
      @lu67e5u67e59lL6.LLl_2 ImageView ivClosePop, @lu67e5u67e59lL6.LLl_2 ConstraintLayout container,
      @lu67e5u67e59lL6.LLl_2 TextView tvResolution, @lu67e5u67e59lL6.LLl_2 TextView tvTitle,
      @lu67e5u67e59lL6.LLl_2 BrowserVideoPlayer videoPlayer) {
    this.root = root;
    this.ivClosePop = ivClosePop;
    this.container = container;
    this.tvResolution = tvResolution;
    this.tvTitle = tvTitle;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @lu67e5u67e59lL6.LLl_2
  public ConstraintLayout getRoot() {
    return root;
  }

  @lu67e5u67e59lL6.LLl_2
  public static VideoPreviewPopBinding inflate(@lu67e5u67e59lL6.LLl_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @lu67e5u67e59lL6.LLl_2
  public static VideoPreviewPopBinding inflate(@lu67e5u67e59lL6.LLl_2 LayoutInflater inflater,
      @lu67e5u67e59lL6.lu67e56LLLL9u67e5_2 ViewGroup parent, boolean attachToParent) {
    // Unattached inflation keeps the layout root as the view passed to bind.
    View root = inflater.inflate(R.layout.video_preview_pop_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @lu67e5u67e59lL6.LLl_2
  public static VideoPreviewPopBinding bind(@lu67e5u67e59lL6.LLl_2 View rootView) {
    int id;
    missingId: {
      id = R.id.ivClosePop;
      ImageView ivClosePop = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (ivClosePop == null) {
        break missingId;
      }

      // container is the root itself, so no ID lookup or null check applies. Its position between
      // lookups does not affect which missing ID gets reported.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.tvResolution;
      TextView tvResolution = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvResolution == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.videoPlayer;
      BrowserVideoPlayer videoPlayer = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      // rootView is cast twice, to root and container. A non-ConstraintLayout root fails with
      // ClassCastException.
      return new VideoPreviewPopBinding((ConstraintLayout) rootView, ivClosePop, container,
          tvResolution, tvTitle, videoPlayer);
    }
    // Only reached through a break. The message names the first view in lookup order that was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
