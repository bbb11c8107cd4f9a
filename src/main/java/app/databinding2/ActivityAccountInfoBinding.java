/*
 * Holds typed, final references to the views of the activity_accountinfo layout. The two inflate
 * methods build the view tree and pass its root to bind. bind looks up each required child by id
 * in a fixed order and calls the constructor only once every child is found. If a lookup fails,
 * bind throws with the resource name of the first missing id, so a layout without one of these ids
 * fails at bind time.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.libbase.widget.QMUIRadiusImageView;
import com.quatelin.my.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ActivityAccountInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final QMUIRadiusImageView ivUserAvatar;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvUserUid;

  @NonNull
  public final TextView tvflag;

  @NonNull
  public final TextView tvflag1;

  public ActivityAccountInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBack, @NonNull ImageView ivMore,
      @NonNull QMUIRadiusImageView ivUserAvatar,
      @NonNull TextView textView2, @NonNull TextView tvTitle,
      @NonNull TextView tvUserName, @NonNull TextView tvUserUid,
      @NonNull TextView tvflag, @NonNull TextView tvflag1) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivMore = ivMore;
    this.ivUserAvatar = ivUserAvatar;
    this.textView2 = textView2;
    this.tvTitle = tvTitle;
    this.tvUserName = tvUserName;
    this.tvUserUid = tvUserUid;
    this.tvflag = tvflag;
    this.tvflag1 = tvflag1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent only supplies layout params, and attaching is
    // done below so the method still returns the layout root.
    View root = inflater.inflate(R.layout.activity_accountinfo, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountInfoBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.ivBack;
      // The cast fails with ClassCastException if a view with this id exists but is not an
      // ImageView.
      ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivMore;
      ImageView ivMore = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.ivUserAvatar;
      QMUIRadiusImageView ivUserAvatar = (QMUIRadiusImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tvUserUid;
      TextView tvUserUid = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUserUid == null) {
        break missingId;
      }

      id = R.id.tvflag;
      TextView tvflag = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvflag == null) {
        break missingId;
      }

      id = R.id.tvflag1;
      TextView tvflag1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvflag1 == null) {
        break missingId;
      }

      return new ActivityAccountInfoBinding((ConstraintLayout) rootView, ivBack, ivMore,
          ivUserAvatar, textView2, tvTitle, tvUserName, tvUserUid, tvflag, tvflag1);
    }
    // getResourceName turns the int id into a package:type/name string; for example, a missing
    // ivMore is reported by a name ending in id/ivMore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
