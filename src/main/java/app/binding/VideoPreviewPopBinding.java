/*
 * Binds the video_preview_pop_layout layout: a close image, a resolution text, a title text and a
 * BrowserVideoPlayer, with the root exposed twice, as root and as container. inflate inflates the
 * layout detached, optionally adds it to the parent, then calls bind. bind looks up four child
 * views in order and stops at the first one not found, throwing a NullPointerException with its
 * resource name. Otherwise it builds the binding from the found views and the cast root.
 */
package app.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.browser.R;
import com.quatelin.browser.wdiget.BrowserVideoPlayer;

public final class VideoPreviewPopBinding implements ViewBinding {
  @androidx.annotation.NonNull
  public final ConstraintLayout root;

  @androidx.annotation.NonNull
  public final ImageView ivClosePop;

  /**
   * The same object as root: bind fills it by casting rootView rather than by a lookup, so it can
   * never be reported as missing.
   */
  @androidx.annotation.NonNull
  public final ConstraintLayout container;

  @androidx.annotation.NonNull
  public final TextView tvResolution;

  @androidx.annotation.NonNull
  public final TextView tvTitle;

  @androidx.annotation.NonNull
  public final BrowserVideoPlayer videoPlayer;

  public VideoPreviewPopBinding(@androidx.annotation.NonNull ConstraintLayout root,
      @androidx.annotation.NonNull ImageView ivClosePop, @androidx.annotation.NonNull ConstraintLayout container,
      @androidx.annotation.NonNull TextView tvResolution, @androidx.annotation.NonNull TextView tvTitle,
      @androidx.annotation.NonNull BrowserVideoPlayer videoPlayer) {
    this.root = root;
    this.ivClosePop = ivClosePop;
    this.container = container;
    this.tvResolution = tvResolution;
    this.tvTitle = tvTitle;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static VideoPreviewPopBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static VideoPreviewPopBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached; attaching is done by addView below, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.video_preview_pop_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static VideoPreviewPopBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivClosePop;
      ImageView ivClosePop = ViewBindings.findChildViewById(rootView, id);
      if (ivClosePop == null) {
        break missingId;
      }

      // No lookup happens here and id is left unchanged, so a later missing view still reports its
      // own ID. If the root is not a ConstraintLayout, this cast throws ClassCastException before
      // the remaining lookups run.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.tvResolution;
      TextView tvResolution = ViewBindings.findChildViewById(rootView, id);
      if (tvResolution == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.videoPlayer;
      BrowserVideoPlayer videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      // rootView is cast a second time for root, giving the same reference already held in
      // container.
      return new VideoPreviewPopBinding((ConstraintLayout) rootView, ivClosePop, container,
          tvResolution, tvTitle, videoPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if videoPlayer is absent after the other three were found, id is R.id.videoPlayer,
    // and the message ends with a name of the form package:id/videoPlayer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
