/*
 * Ties the activity_my_sharing_detail layout to fifteen typed view fields plus its root, so screen
 * code reads and updates those views directly. The one-argument inflate delegates to the
 * three-argument inflate, which inflates detached, optionally adds the result to the parent and
 * passes it to bind. bind looks up each child by ID in a fixed order and builds the instance only
 * once all fifteen are found; otherwise it throws with the name of the first missing ID. The
 * instance holds the views but never changes them itself.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatelin.libbase.widget.CornerTextView;
import com.quatelin.libbase.widget.QMUIRadiusImageView;
import com.quatelin.my.R;

/**
 * 我的分享详情页面
 */
public final class ActivityMySharingDetailBinding implements ViewBinding {
  /**
   * bind casts whatever view it receives to this type, so the layout's outermost view must be a
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * clExtractCode and clValidity are ConstraintLayouts found beneath the root; they are separate
   * objects from rootView.
   */
  @NonNull
  public final ConstraintLayout clExtractCode;

  @NonNull
  public final ConstraintLayout clValidity;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final QMUIRadiusImageView ivCover;

  @NonNull
  public final ImageView ivValidityArrow;

  @NonNull
  public final LinearLayoutCompat llToolbar;

  @NonNull
  public final CornerTextView tvCancelSharing;

  @NonNull
  public final CornerTextView tvCopyLink;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvExpire;

  @NonNull
  public final TextView tvExtractCode;

  @NonNull
  public final TextView tvExtractCodeTitle;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvValidity;

  /**
   * Argument order matches both the field order and the order bind passes values in; swapping two
   * TextView parameters would still compile but would wire the wrong views.
   */
  public ActivityMySharingDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clExtractCode, @NonNull ConstraintLayout clValidity,
      @NonNull ImageView ivBack, @NonNull QMUIRadiusImageView ivCover,
      @NonNull ImageView ivValidityArrow, @NonNull LinearLayoutCompat llToolbar,
      @NonNull CornerTextView tvCancelSharing, @NonNull CornerTextView tvCopyLink,
      @NonNull TextView tvDate, @NonNull TextView tvExpire, @NonNull TextView tvExtractCode,
      @NonNull TextView tvExtractCodeTitle, @NonNull TextView tvFileName,
      @NonNull TextView tvTitle, @NonNull TextView tvValidity) {
    this.rootView = rootView;
    this.clExtractCode = clExtractCode;
    this.clValidity = clValidity;
    this.ivBack = ivBack;
    this.ivCover = ivCover;
    this.ivValidityArrow = ivValidityArrow;
    this.llToolbar = llToolbar;
    this.tvCancelSharing = tvCancelSharing;
    this.tvCopyLink = tvCopyLink;
    this.tvDate = tvDate;
    this.tvExpire = tvExpire;
    this.tvExtractCode = tvExtractCode;
    this.tvExtractCodeTitle = tvExtractCodeTitle;
    this.tvFileName = tvFileName;
    this.tvTitle = tvTitle;
    this.tvValidity = tvValidity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMySharingDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach set to false inflates the root on its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMySharingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here. Attaching is done by the explicit
    // addView, which runs before bind, so if bind then throws, the view stays added to the parent.
    View root = inflater.inflate(R.layout.activity_my_sharing_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMySharingDetailBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress and is read after the block if one fails.
    int id;
    missingId: {
      // Checks start with clExtractCode; the first null in this sequence decides which ID the
      // exception reports, even if later views are also missing.
      id = R.id.clExtractCode;
      ConstraintLayout clExtractCode = ViewBindings.findChildViewById(rootView, id);
      if (clExtractCode == null) {
        break missingId;
      }

      id = R.id.clValidity;
      ConstraintLayout clValidity = ViewBindings.findChildViewById(rootView, id);
      if (clValidity == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivCover;
      // findChildViewById is generic, so the declared type sets the cast; a view with this ID but
      // a different class fails with ClassCastException instead of the missing-view message.
      QMUIRadiusImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivValidityArrow;
      ImageView ivValidityArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivValidityArrow == null) {
        break missingId;
      }

      id = R.id.llToolbar;
      LinearLayoutCompat llToolbar = ViewBindings.findChildViewById(rootView, id);
      if (llToolbar == null) {
        break missingId;
      }

      id = R.id.tvCancelSharing;
      CornerTextView tvCancelSharing = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelSharing == null) {
        break missingId;
      }

      id = R.id.tvCopyLink;
      CornerTextView tvCopyLink = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyLink == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvExpire;
      TextView tvExpire = ViewBindings.findChildViewById(rootView, id);
      if (tvExpire == null) {
        break missingId;
      }

      id = R.id.tvExtractCode;
      TextView tvExtractCode = ViewBindings.findChildViewById(rootView, id);
      if (tvExtractCode == null) {
        break missingId;
      }

      id = R.id.tvExtractCodeTitle;
      TextView tvExtractCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExtractCodeTitle == null) {
        break missingId;
      }

      id = R.id.tvFileName;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Last lookup: if only tvValidity is absent, all fourteen earlier lookups succeed and the
      // message names tvValidity.
      id = R.id.tvValidity;
      TextView tvValidity = ViewBindings.findChildViewById(rootView, id);
      if (tvValidity == null) {
        break missingId;
      }

      // Every local is non-null at this point, which matches the constructor's @NonNull
      // parameters.
      return new ActivityMySharingDetailBinding((ConstraintLayout) rootView, clExtractCode,
          clValidity, ivBack, ivCover, ivValidityArrow, llToolbar, tvCancelSharing, tvCopyLink,
          tvDate, tvExpire, tvExtractCode, tvExtractCodeTitle, tvFileName, tvTitle, tvValidity);
    }
    // Runs only after a break. The name is resolved through rootView's Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
