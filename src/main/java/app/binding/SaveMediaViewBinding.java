package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.quatelin.browser.R;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * This class holds a reference to the {@code R.layout.save_media_view_layout} layout
 * resources.
 * <p>
 * You can use {@link #getRoot()} to obtain a reference to the {@link android.view.View}
 * associated with the {@code R.layout.save_media_view_layout} file.
 * 
 * @see #inflate(LayoutInflater, ViewGroup)
 * @see #bind(View)
 */
public final class SaveMediaViewBinding implements ViewBinding {
  /**
   * After inflate this is the parent passed in, not a view from the layout, because the layout is
   * inflated straight into that parent and the parent is then bound.
   */
  @NonNull
  public final View root;

  @NonNull
  public final LottieAnimationView fileSizeAnim;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivVideoOnly;

  @NonNull
  public final TextView tvFileSize;

  @NonNull
  public final TextView tvResolution;

  public SaveMediaViewBinding(@NonNull View root, @NonNull LottieAnimationView fileSizeAnim,
      @NonNull ImageView ivArrow, @NonNull ImageView ivVideoOnly, @NonNull TextView tvFileSize,
      @NonNull TextView tvResolution) {
    this.root = root;
    this.fileSizeAnim = fileSizeAnim;
    this.ivArrow = ivArrow;
    this.ivVideoOnly = ivVideoOnly;
    this.tvFileSize = tvFileSize;
    this.tvResolution = tvResolution;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * Inflates {@link android.view.View View} for {@code R.layout.save_media_view_layout} from the specified {@code parent}
   * view. The inflated {@code root} view is stored into the provided {@code parent}.
   *
   * @param inflater the inflater to use to load the {@code R.layout.save_media_view_layout}.
   * @param parent the parent view group.
   * @return the bound view.
   */
  @NonNull
  public static SaveMediaViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is always attached to parent, so a null parent is rejected here with the message
    // "parent" before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The inflated children are added directly to parent, so calling this twice on the same parent
    // adds a second set of them.
    inflater.inflate(R.layout.save_media_view_layout, parent);
    return bind(parent);
  }

  /**
   * Binds the provided {@code root} view of the {@code R.layout.save_media_view_layout}.
   * <p>
   * If required view is missing given root view then an exception is thrown.
   *
   * @param root the root view of the {@code R.layout.save_media_view_layout}.
   * @return the bound view.
   */
  @NonNull
  public static SaveMediaViewBinding bind(@NonNull View root) {
    // id always holds the ID being looked up, so after a break it names the first missing view in
    // the order below.
    int id;
    missingId: {
      id = R.id.fileSizeAnim;
      LottieAnimationView fileSizeAnim = ViewBindings.findChildViewById(root, id);
      if (fileSizeAnim == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(root, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivVideoOnly;
      ImageView ivVideoOnly = ViewBindings.findChildViewById(root, id);
      if (ivVideoOnly == null) {
        break missingId;
      }

      id = R.id.tvFileSize;
      TextView tvFileSize = ViewBindings.findChildViewById(root, id);
      if (tvFileSize == null) {
        break missingId;
      }

      id = R.id.tvResolution;
      TextView tvResolution = ViewBindings.findChildViewById(root, id);
      if (tvResolution == null) {
        break missingId;
      }

      return new SaveMediaViewBinding((View) root, fileSizeAnim, ivArrow, ivVideoOnly, tvFileSize,
          tvResolution);
    }
    // This is reached only through a break, so id is always a real R.id value. The name lookup
    // runs only on failure.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
