/*
 * Binds the activity_save_view_img layout: a FrameLayout root and four views found beneath it.
 * inflate creates the tree and delegates to bind, and bind checks the ids in order, returning a
 * full binding or throwing for the first id that is absent. getRoot hands back the root as a
 * FrameLayout, so callers can use it without a cast.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.chrisbanes.photoview.PhotoView;
import com.quatelin.browser.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * SaveImage Activity 的 ViewBinding
 */
public final class SaveImageBinding implements ViewBinding {
  /**
   * Named root, unlike the rootView field of the sibling bindings; getRoot returns this same
   * object.
   */
  @NonNull public final FrameLayout root;

  @NonNull
  public final ImageView backButton;  // 返回按钮

  @NonNull
  public final ConstraintLayout headerLayout;  // 顶部布局

  @NonNull
  public final PhotoView photoView;  // 图片浏览控件

  @NonNull
  public final TextView imageName;  // 图片名称

  public SaveImageBinding(@NonNull FrameLayout root,
      @NonNull ImageView backButton, @NonNull ConstraintLayout headerLayout,
      @NonNull PhotoView photoView, @NonNull TextView imageName) {
    this.root = root;
    this.backButton = backButton;
    this.headerLayout = headerLayout;
    this.photoView = photoView;
    this.imageName = imageName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static SaveImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SaveImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only supplies layout params, and attaching is done
    // by hand below, so true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_save_view_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SaveImageBinding bind(@NonNull View rootView) {
    // Set before every lookup so that, after an early break, it still holds the id that failed;
    // e.g. a missing photoView stops the checks before tvImageName is looked up.
    int id;
    missingId: {
      id = R.id.ivBack;
      ImageView backButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.layoutHeader;
      ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.photoView;
      PhotoView photoView = (PhotoView) ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.tvImageName;
      TextView imageName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (imageName == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a top view that is not a FrameLayout throws
      // ClassCastException here even though all four children were found.
      return new SaveImageBinding((FrameLayout) rootView, backButton, headerLayout, photoView, imageName);
    }
    // Converts the failing id into its resource name for the message; the missing view is reported
    // as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
