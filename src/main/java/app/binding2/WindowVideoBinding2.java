/*
 * Gives typed access to the window_video_play_layout layout. inflate builds the view tree, then
 * bind finds the windowPlayer child as a WindowVideoPlayer and casts the root to FrameLayout. If
 * the child is absent, bind throws a NullPointerException naming that resource.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quatelin.media.R;
import com.quatelin.media.video.player.WindowVideoPlayer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WindowVideoBinding2 implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final WindowVideoPlayer player;

  public WindowVideoBinding2(@NonNull FrameLayout root, @NonNull WindowVideoPlayer player) {
    this.root = root;
    this.player = player;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static WindowVideoBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WindowVideoBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the returned view is the layout root; attaching happens
    // afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.window_video_play_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WindowVideoBinding2 bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the constructor and turns the id into its resource name for
    // the exception message.
    missingId: {
      id = R.id.windowPlayer;
      WindowVideoPlayer player = (WindowVideoPlayer) ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      return new WindowVideoBinding2((FrameLayout) rootView, player);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
