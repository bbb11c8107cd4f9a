/*
 * Binds the pop_sniff_tip popup, whose root is a CornerConstraintLayout holding four image views
 * and four text views. Both inflate overloads create the tree and delegate to bind, so freshly
 * inflated and externally supplied views go through the same checks. bind resolves the eight ids
 * in a fixed order and throws for the first one that is absent, naming it in the message.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.browser.R;
import com.quatelin.libbase.widget.CornerConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SniffTipBinding implements ViewBinding {
  @NonNull
  public final CornerConstraintLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivClose;

  /**
   * ivSniff1 and ivSniff2 are two separate image views with their own ids; both must be present
   * for bind to succeed.
   */
  @NonNull
  public final ImageView ivSniff1;

  @NonNull
  public final ImageView ivSniff2;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvGotIt;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  public SniffTipBinding(@NonNull CornerConstraintLayout rootView, @NonNull ImageView ivArrow,
      @NonNull ImageView ivClose, @NonNull ImageView ivSniff1, @NonNull ImageView ivSniff2,
      @NonNull TextView tvFeedback, @NonNull TextView tvGotIt, @NonNull TextView tvTip,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivClose = ivClose;
    this.ivSniff1 = ivSniff1;
    this.ivSniff2 = ivSniff2;
    this.tvFeedback = tvFeedback;
    this.tvGotIt = tvGotIt;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CornerConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SniffTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SniffTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only supplies layout params, and attaching is done
    // by hand below, so passing true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.pop_sniff_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SniffTipBinding bind(@NonNull View rootView) {
    // Set before each of the eight lookups so an early break leaves it naming the view that
    // failed; e.g. a missing tvGotIt yields a message with that id, and tvTip and tvTitle are
    // never looked up.
    int id;
    missingId: {
      id = R.id.ivArrow;
      ImageView ivArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivSniff1;
      ImageView ivSniff1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSniff1 == null) {
        break missingId;
      }

      id = R.id.ivSniff2;
      ImageView ivSniff2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSniff2 == null) {
        break missingId;
      }

      id = R.id.tvFeedback;
      TextView tvFeedback = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.tvGotIt;
      TextView tvGotIt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGotIt == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a top view that is not a CornerConstraintLayout
      // throws ClassCastException here after all eight children were found.
      return new SniffTipBinding((CornerConstraintLayout) rootView, ivArrow, ivClose, ivSniff1,
          ivSniff2, tvFeedback, tvGotIt, tvTip, tvTitle);
    }
    // getResourceName turns the numeric id into its full resource name; the missing view is
    // reported as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
