/*
 * Binds the activity_backup_guide layout to typed fields so callers reach its root and eight child
 * views without repeated lookups. Both inflate overloads lead into bind, which finds every view by
 * ID and then wraps them in one instance whose getRoot returns the root view. A child that cannot
 * be found stops bind with a NullPointerException naming the first missing ID.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatelin.libbase.widget.CornerTextView;
import com.quatelin.my.R;

/**
 * 备份指南
 */
public final class ActivityBackupGuideBinding implements ViewBinding {
  /**
   * Holds the view that bind was given, cast to ConstraintLayout; getRoot returns this same
   * object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CornerTextView btnCompleted;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final Switch switchPhotoBackup;

  @NonNull
  public final Switch switchVideoBackup;

  @NonNull
  public final CornerTextView tvPhotoAuto;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final CornerTextView tvVideoAuto;

  /**
   * Only stores references and checks nothing; bind is the path that ensures each argument is
   * non-null and was found under the same root.
   */
  public ActivityBackupGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull CornerTextView btnCompleted, @NonNull ImageView ivTopBg,
      @NonNull Switch switchPhotoBackup, @NonNull Switch switchVideoBackup,
      @NonNull CornerTextView tvPhotoAuto, @NonNull TextView tvSubTitle,
      @NonNull TextView tvTitle, @NonNull CornerTextView tvVideoAuto) {
    this.rootView = rootView;
    this.btnCompleted = btnCompleted;
    this.ivTopBg = ivTopBg;
    this.switchPhotoBackup = switchPhotoBackup;
    this.switchVideoBackup = switchVideoBackup;
    this.tvPhotoAuto = tvPhotoAuto;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.tvVideoAuto = tvVideoAuto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityBackupGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBackupGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params; attaching is
    // left to addView below, and passing attachToParent as true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_backup_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBackupGuideBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID here first, so when a lookup fails, id names the view that was not
    // found.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code after it. Checks
    // run in field order, so with only ivTopBg absent, btnCompleted is found, id becomes
    // R.id.ivTopBg and the message names ivTopBg.
    missingId: {
      id = R.id.btnCompleted;
      CornerTextView btnCompleted = ViewBindings.findChildViewById(rootView, id);
      if (btnCompleted == null) {
        break missingId;
      }

      id = R.id.ivTopBg;
      ImageView ivTopBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.switchPhotoBackup;
      Switch switchPhotoBackup = ViewBindings.findChildViewById(rootView, id);
      if (switchPhotoBackup == null) {
        break missingId;
      }

      id = R.id.switchVideoBackup;
      Switch switchVideoBackup = ViewBindings.findChildViewById(rootView, id);
      if (switchVideoBackup == null) {
        break missingId;
      }

      id = R.id.tvPhotoAuto;
      CornerTextView tvPhotoAuto = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoAuto == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvVideoAuto;
      CornerTextView tvVideoAuto = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoAuto == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new ActivityBackupGuideBinding((ConstraintLayout) rootView, btnCompleted, ivTopBg,
          switchPhotoBackup, switchVideoBackup, tvPhotoAuto, tvSubTitle, tvTitle, tvVideoAuto);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
