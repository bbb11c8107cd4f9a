package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.quatelin.browser.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * This class holds a reference to the {@code R.layout.save_to_cloud_pop_mask_layout} layout
 * resources.
 * <p>
 * You can use {@link #getRoot()} to obtain a reference to the {@link android.view.View}
 * associated with the {@code R.layout.save_to_cloud_pop_mask_layout} file.
 * 
 * @see #inflate(LayoutInflater, ViewGroup, boolean)
 * @see #bind(View)
 */
public final class SaveToCloudPopMaskLayoutBinding implements ViewBinding {
  /**
   * bind casts the given root to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * Guideline is a view in the hierarchy, so it is looked up and required like any other child.
   */
  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final ImageView ivFingerClick;

  public SaveToCloudPopMaskLayoutBinding(@NonNull ConstraintLayout root,
      @NonNull Guideline guideLine, @NonNull ImageView ivFingerClick) {
    this.root = root;
    this.guideLine = guideLine;
    this.ivFingerClick = ivFingerClick;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Inflates {@link android.view.View View} for {@code R.layout.save_to_cloud_pop_mask_layout} without a parent.
   *
   * @param inflater the inflater to use to load the {@code R.layout.save_to_cloud_pop_mask_layout}.
   * @return the bound view.
   */
  @NonNull
  public static SaveToCloudPopMaskLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root has no parent until the caller adds it.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates {@link android.view.View View} for {@code R.layout.save_to_cloud_pop_mask_layout} from the specified {@code parent}
   * view. The inflated {@code root} view is added to the provided {@code parent} only if
   * {@code attachToParent} is true.
   *
   * @param inflater the inflater to use to load the {@code R.layout.save_to_cloud_pop_mask_layout}.
   * @param parent the parent view group.
   * @param attachToParent true to store the inflated view to the parent.
   * @return the bound view.
   */
  @NonNull
  public static SaveToCloudPopMaskLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. A parent that is given only supplies layout params, and the
    // returned view is the layout's own root.
    View root = inflater.inflate(R.layout.save_to_cloud_pop_mask_layout, parent, false);
    // With attachToParent true and a null parent, addView throws NullPointerException. A failed
    // bind afterwards leaves root attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided {@code root} view of the {@code R.layout.save_to_cloud_pop_mask_layout}.
   * <p>
   * If required view is missing given root view then an exception is thrown.
   *
   * @param root the root view of the {@code R.layout.save_to_cloud_pop_mask_layout}.
   * @return the bound view.
   */
  @NonNull
  public static SaveToCloudPopMaskLayoutBinding bind(@NonNull View root) {
    // id always holds the ID being looked up, so a break reports guideLine before ivFingerClick
    // when both are missing.
    int id;
    missingId: {
      id = R.id.guideLine;
      Guideline guideLine = ViewBindings.findChildViewById(root, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.ivFingerClick;
      ImageView ivFingerClick = ViewBindings.findChildViewById(root, id);
      if (ivFingerClick == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after both children are found.
      return new SaveToCloudPopMaskLayoutBinding((ConstraintLayout) root, guideLine, ivFingerClick);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
