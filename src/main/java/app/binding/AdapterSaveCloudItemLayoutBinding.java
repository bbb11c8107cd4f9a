package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.browser.R;
import com.quatelin.browser.wdiget.SaveGridMediaView;
import com.quatelin.libbase.widget.QMUIRadiusImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * This class holds a reference to the {@code R.layout.adapter_save_cloud_item_layout} layout
 * resources.
 * <p>
 * You can use {@link #getRoot()} to obtain a reference to the {@link android.view.View}
 * associated with the {@code R.layout.adapter_save_cloud_item_layout} file.
 * 
 * @see #inflate(LayoutInflater, ViewGroup, boolean)
 * @see #bind(View)
 */
public final class AdapterSaveCloudItemLayoutBinding implements ViewBinding {
  /**
   * bind casts the given root to ConstraintLayout, so the layout's top view must be one.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final SaveGridMediaView gridLayout;

  @NonNull
  public final QMUIRadiusImageView ivCover;

  /**
   * ivCoverMask is typed as plain View, so any view class carrying this ID binds.
   */
  @NonNull
  public final View ivCoverMask;

  @NonNull
  public final ImageView ivVideoPlay;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvVideoLength;

  public AdapterSaveCloudItemLayoutBinding(@NonNull ConstraintLayout root,
      @NonNull SaveGridMediaView gridLayout, @NonNull QMUIRadiusImageView ivCover,
      @NonNull View ivCoverMask, @NonNull ImageView ivVideoPlay, @NonNull TextView tvFileName,
      @NonNull TextView tvVideoLength) {
    this.root = root;
    this.gridLayout = gridLayout;
    this.ivCover = ivCover;
    this.ivCoverMask = ivCoverMask;
    this.ivVideoPlay = ivVideoPlay;
    this.tvFileName = tvFileName;
    this.tvVideoLength = tvVideoLength;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Inflates {@link android.view.View View} for {@code R.layout.adapter_save_cloud_item_layout} without a parent.
   *
   * @param inflater the inflater to use to load the {@code R.layout.adapter_save_cloud_item_layout}.
   * @return the bound view.
   */
  @NonNull
  public static AdapterSaveCloudItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root has no parent until the caller adds it.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates {@link android.view.View View} for {@code R.layout.adapter_save_cloud_item_layout} from the specified {@code parent}
   * view. The inflated {@code root} view is added to the provided {@code parent} only if
   * {@code attachToParent} is true.
   *
   * @param inflater the inflater to use to load the {@code R.layout.adapter_save_cloud_item_layout}.
   * @param parent the parent view group.
   * @param attachToParent true to store the inflated view to the parent.
   * @return the bound view.
   */
  @NonNull
  public static AdapterSaveCloudItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. A parent that is given only supplies layout params, and the
    // returned view is the item's own root.
    View root = inflater.inflate(R.layout.adapter_save_cloud_item_layout, parent, false);
    // With attachToParent true and a null parent, addView throws NullPointerException. A failed
    // bind afterwards leaves root attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided {@code root} view of the {@code R.layout.adapter_save_cloud_item_layout}.
   * <p>
   * If required view is missing given root view then an exception is thrown.
   *
   * @param root the root view of the {@code R.layout.adapter_save_cloud_item_layout}.
   * @return the bound view.
   */
  @NonNull
  public static AdapterSaveCloudItemLayoutBinding bind(@NonNull View root) {
    // id always holds the ID being looked up, so a break reports the first missing view in the
    // order below.
    int id;
    missingId: {
      // A view with a matching ID but another class fails with ClassCastException at the
      // assignment, not with the missing-view message. For example, an ivCover that is not a
      // QMUIRadiusImageView fails this way.
      id = R.id.gridLayout;
      SaveGridMediaView gridLayout = ViewBindings.findChildViewById(root, id);
      if (gridLayout == null) {
        break missingId;
      }

      id = R.id.ivCover;
      QMUIRadiusImageView ivCover = ViewBindings.findChildViewById(root, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivCoverMask;
      View ivCoverMask = ViewBindings.findChildViewById(root, id);
      if (ivCoverMask == null) {
        break missingId;
      }

      id = R.id.ivVideoPlay;
      ImageView ivVideoPlay = ViewBindings.findChildViewById(root, id);
      if (ivVideoPlay == null) {
        break missingId;
      }

      id = R.id.tvFileName;
      TextView tvFileName = ViewBindings.findChildViewById(root, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tvVideoLength;
      TextView tvVideoLength = ViewBindings.findChildViewById(root, id);
      if (tvVideoLength == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all six children are found.
      return new AdapterSaveCloudItemLayoutBinding((ConstraintLayout) root, gridLayout, ivCover,
          ivCoverMask, ivVideoPlay, tvFileName, tvVideoLength);
    }
    // This is reached only through a break, so id is set. The name lookup runs only on failure.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
