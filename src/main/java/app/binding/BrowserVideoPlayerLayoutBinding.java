package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.quatelin.browser.R;
import com.quatelin.libbase.widget.CornerConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * This class holds a reference to the {@code R.layout.browser_video_player_layout} layout resources.
 * <p>
 * You can use {@link #getRoot()} to obtain a reference to the {@link android.view.View}
 * associated with the {@code R.layout.browser_video_player_layout} file.
 * 
 * @see #inflate(LayoutInflater, ViewGroup, boolean)
 * @see #bind(View)
 */
public final class BrowserVideoPlayerLayoutBinding implements ViewBinding {
  /**
   * bind casts the given root to FrameLayout, so the layout's top view must be a FrameLayout.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView current;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final LottieAnimationView lottieFastView;

  @NonNull
  public final CornerConstraintLayout pressPlayView;

  @NonNull
  public final SeekBar progress;

  @NonNull
  public final ImageView start;

  @NonNull
  public final FrameLayout surfaceContainer;

  @NonNull
  public final TextView total;

  @NonNull
  public final TextView tvPressSpeed;

  public BrowserVideoPlayerLayoutBinding(@NonNull FrameLayout root, @NonNull TextView current,
      @NonNull LinearLayout layoutBottom, @NonNull ProgressBar loading,
      @NonNull LottieAnimationView lottieFastView,
      @NonNull CornerConstraintLayout pressPlayView, @NonNull SeekBar progress,
      @NonNull ImageView start, @NonNull FrameLayout surfaceContainer, @NonNull TextView total,
      @NonNull TextView tvPressSpeed) {
    this.root = root;
    this.current = current;
    this.layoutBottom = layoutBottom;
    this.loading = loading;
    this.lottieFastView = lottieFastView;
    this.pressPlayView = pressPlayView;
    this.progress = progress;
    this.start = start;
    this.surfaceContainer = surfaceContainer;
    this.total = total;
    this.tvPressSpeed = tvPressSpeed;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * Inflates {@link android.view.View View} for {@code R.layout.browser_video_player_layout} without a parent.
   *
   * @param inflater the inflater to use to load the {@code R.layout.browser_video_player_layout}.
   * @return the bound view.
   */
  @NonNull
  public static BrowserVideoPlayerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root has no parent until the caller adds it.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates {@link android.view.View View} for {@code R.layout.browser_video_player_layout} from the specified {@code parent}
   * view. The inflated {@code root} view is added to the provided {@code parent} only if
   * {@code attachToParent} is true.
   *
   * @param inflater the inflater to use to load the {@code R.layout.browser_video_player_layout}.
   * @param parent the parent view group.
   * @param attachToParent true to store the inflated view to the parent.
   * @return the bound view.
   */
  @NonNull
  public static BrowserVideoPlayerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the result is the layout's own root. A parent
    // that is given only supplies layout params.
    View root = inflater.inflate(R.layout.browser_video_player_layout, parent, false);
    // With attachToParent true and a null parent, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a failed bind leaves root already in parent.
    return bind(root);
  }

  /**
   * Binds the provided {@code root} view of the {@code R.layout.browser_video_player_layout}.
   * <p>
   * If required view is missing given root view then an exception is thrown.
   *
   * @param root the root view of the {@code R.layout.browser_video_player_layout}.
   * @return the bound view.
   */
  @NonNull
  public static BrowserVideoPlayerLayoutBinding bind(@NonNull View root) {
    // id always holds the ID being looked up, so a break reports the first missing view in this
    // order.
    int id;
    missingId: {
      id = R.id.current;
      TextView current = ViewBindings.findChildViewById(root, id);
      if (current == null) {
        break missingId;
      }

      // Field names are the camel-case form of snake-case IDs, so layout_bottom becomes
      // layoutBottom. Renaming the ID in the layout means changing it here too.
      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(root, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(root, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.lottieFastView;
      LottieAnimationView lottieFastView = ViewBindings.findChildViewById(root, id);
      if (lottieFastView == null) {
        break missingId;
      }

      id = R.id.pressPlayView;
      CornerConstraintLayout pressPlayView = ViewBindings.findChildViewById(root, id);
      if (pressPlayView == null) {
        break missingId;
      }

      id = R.id.progress;
      SeekBar progress = ViewBindings.findChildViewById(root, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.start;
      ImageView start = ViewBindings.findChildViewById(root, id);
      if (start == null) {
        break missingId;
      }

      // surface_container is bound as surfaceContainer by the same naming rule.
      id = R.id.surface_container;
      FrameLayout surfaceContainer = ViewBindings.findChildViewById(root, id);
      if (surfaceContainer == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(root, id);
      if (total == null) {
        break missingId;
      }

      id = R.id.tvPressSpeed;
      TextView tvPressSpeed = ViewBindings.findChildViewById(root, id);
      if (tvPressSpeed == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all ten children are found.
      return new BrowserVideoPlayerLayoutBinding((FrameLayout) root, current, layoutBottom, loading,
          lottieFastView, pressPlayView, progress, start, surfaceContainer, total, tvPressSpeed);
    }
    // This is reached only through a break, so id is always a real R.id value.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
