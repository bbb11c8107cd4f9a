/*
 * Binds the videos_filter_pop_layout tree to typed fields: inflate builds it from the resource,
 * and bind resolves twenty-two child views by id beneath a CornerConstraintLayout root. The
 * binding cannot change once built and keeps nothing beyond these references, so callers read the
 * fields directly after inflate or bind returns. Lookups run in the order the fields are declared.
 * The first absent id aborts the whole bind with an exception, so no half-filled binding is
 * returned.
 */
package app.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatelin.cloud.R;
import com.quatelin.libbase.widget.CornerConstraintLayout;
import com.quatelin.libbase.widget.CornerTextView;

public final class VideosFilterPopBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot; bind takes it from the view it was given rather than
   * looking it up by id.
   */
  @NonNull
  public final CornerConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvAllDuration;

  @NonNull
  public final TextView tvAllWidth;

  /**
   * tvConfirm is the one text child typed as CornerTextView, so a plain TextView carrying that id
   * makes the assignment in bind throw ClassCastException rather than break out.
   */
  @NonNull
  public final CornerTextView tvConfirm;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvDuration1m;

  @NonNull
  public final TextView tvModified;

  @NonNull
  public final TextView tvNameType;

  @NonNull
  public final TextView tvQuality;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final TextView tvSizeType;

  @NonNull
  public final TextView tvSortBy;

  @NonNull
  public final TextView tvWidth1080;

  @NonNull
  public final TextView tvWidth10m;

  @NonNull
  public final TextView tvWidth1h;

  @NonNull
  public final TextView tvWidth240;

  @NonNull
  public final TextView tvWidth2k;

  @NonNull
  public final TextView tvWidth30m;

  @NonNull
  public final TextView tvWidth360;

  @NonNull
  public final TextView tvWidth4k;

  @NonNull
  public final TextView tvWidth60m;

  @NonNull
  public final TextView tvWidth720;

  /**
   * Parameter order matches the call in bind; with twenty-three views, most of them TextView,
   * swapping two TextView arguments would still compile, so both lists must be kept in step.
   */
  public VideosFilterPopBinding(@NonNull CornerConstraintLayout rootView, @NonNull ImageView ivClose,
      @NonNull TextView tvAllDuration, @NonNull TextView tvAllWidth,
      @NonNull CornerTextView tvConfirm, @NonNull TextView tvDuration,
      @NonNull TextView tvDuration1m, @NonNull TextView tvModified, @NonNull TextView tvNameType,
      @NonNull TextView tvQuality, @NonNull TextView tvReset, @NonNull TextView tvSizeType,
      @NonNull TextView tvSortBy, @NonNull TextView tvWidth1080, @NonNull TextView tvWidth10m,
      @NonNull TextView tvWidth1h, @NonNull TextView tvWidth240, @NonNull TextView tvWidth2k,
      @NonNull TextView tvWidth30m, @NonNull TextView tvWidth360, @NonNull TextView tvWidth4k,
      @NonNull TextView tvWidth60m, @NonNull TextView tvWidth720) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvAllDuration = tvAllDuration;
    this.tvAllWidth = tvAllWidth;
    this.tvConfirm = tvConfirm;
    this.tvDuration = tvDuration;
    this.tvDuration1m = tvDuration1m;
    this.tvModified = tvModified;
    this.tvNameType = tvNameType;
    this.tvQuality = tvQuality;
    this.tvReset = tvReset;
    this.tvSizeType = tvSizeType;
    this.tvSortBy = tvSortBy;
    this.tvWidth1080 = tvWidth1080;
    this.tvWidth10m = tvWidth10m;
    this.tvWidth1h = tvWidth1h;
    this.tvWidth240 = tvWidth240;
    this.tvWidth2k = tvWidth2k;
    this.tvWidth30m = tvWidth30m;
    this.tvWidth360 = tvWidth360;
    this.tvWidth4k = tvWidth4k;
    this.tvWidth60m = tvWidth60m;
    this.tvWidth720 = tvWidth720;
  }

  @Override
  @NonNull
  public CornerConstraintLayout getRoot() {
    // Narrows the return type to CornerConstraintLayout, which Java allows for an override, so
    // callers get the root's own methods without casting.
    return rootView;
  }

  @NonNull
  public static VideosFilterPopBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no parent, so the root gets no container layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideosFilterPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached; a true attachToParent then calls addView on parent, which must
    // therefore be non-null.
    View root = inflater.inflate(R.layout.videos_filter_pop_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a view inflated elsewhere, as long as its descendants carry all twenty-two ids with
   * matching types and the root is a CornerConstraintLayout.
   */
  @NonNull
  public static VideosFilterPopBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // When a lookup fails, break leaves the block with id naming that view; if tvQuality is
    // missing, for example, id holds R.id.tvQuality and the thirteen later lookups never run.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvAllDuration;
      TextView tvAllDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvAllDuration == null) {
        break missingId;
      }

      id = R.id.tvAllWidth;
      TextView tvAllWidth = ViewBindings.findChildViewById(rootView, id);
      if (tvAllWidth == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      CornerTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvDuration1m;
      TextView tvDuration1m = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration1m == null) {
        break missingId;
      }

      id = R.id.tvModified;
      TextView tvModified = ViewBindings.findChildViewById(rootView, id);
      if (tvModified == null) {
        break missingId;
      }

      id = R.id.tvNameType;
      TextView tvNameType = ViewBindings.findChildViewById(rootView, id);
      if (tvNameType == null) {
        break missingId;
      }

      id = R.id.tvQuality;
      TextView tvQuality = ViewBindings.findChildViewById(rootView, id);
      if (tvQuality == null) {
        break missingId;
      }

      id = R.id.tvReset;
      TextView tvReset = ViewBindings.findChildViewById(rootView, id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.tvSizeType;
      TextView tvSizeType = ViewBindings.findChildViewById(rootView, id);
      if (tvSizeType == null) {
        break missingId;
      }

      id = R.id.tvSortBy;
      TextView tvSortBy = ViewBindings.findChildViewById(rootView, id);
      if (tvSortBy == null) {
        break missingId;
      }

      id = R.id.tvWidth1080;
      TextView tvWidth1080 = ViewBindings.findChildViewById(rootView, id);
      if (tvWidth1080 == null) {
        break missingId;
      }

      id = R.id.tvWidth10m;
      TextView tvWidth10m = ViewBindings.findChildViewById(rootView, id);
      if (tvWidth10m == null) {
        break missingId;
      }

      id = R.id.tvWidth1h;
      TextView tvWidth1h = ViewBindings.findChildViewById(rootView, id);
      if (tvWidth1h == null) {
        break missingId;
      }

      id = R.id.tvWidth240;
      TextView tvWidth240 = ViewBindings.findChildViewById(rootView, id);
      if (tvWidth240 == null) {
        break missingId;
      }

      id = R.id.tvWidth2k;
      TextView tvWidth2k = ViewBindings.findChildViewById(rootView, id);
      if (tvWidth2k == null) {
        break missingId;
      }

      id = R.id.tvWidth30m;
      TextView tvWidth30m = ViewBindings.findChildViewById(rootView, id);
      if (tvWidth30m == null) {
        break missingId;
      }

      id = R.id.tvWidth360;
      TextView tvWidth360 = ViewBindings.findChildViewById(rootView, id);
      if (tvWidth360 == null) {
        break missingId;
      }

      id = R.id.tvWidth4k;
      TextView tvWidth4k = ViewBindings.findChildViewById(rootView, id);
      if (tvWidth4k == null) {
        break missingId;
      }

      id = R.id.tvWidth60m;
      TextView tvWidth60m = ViewBindings.findChildViewById(rootView, id);
      if (tvWidth60m == null) {
        break missingId;
      }

      // This is the last lookup; once it succeeds every local is non-null, and control reaches the
      // constructor call below.
      id = R.id.tvWidth720;
      TextView tvWidth720 = ViewBindings.findChildViewById(rootView, id);
      if (tvWidth720 == null) {
        break missingId;
      }

      // The root is cast to CornerConstraintLayout, so a layout whose root is another type throws
      // ClassCastException here after all twenty-two children were found.
      return new VideosFilterPopBinding((CornerConstraintLayout) rootView, ivClose, tvAllDuration,
          tvAllWidth, tvConfirm, tvDuration, tvDuration1m, tvModified, tvNameType, tvQuality,
          tvReset, tvSizeType, tvSortBy, tvWidth1080, tvWidth10m, tvWidth1h, tvWidth240, tvWidth2k,
          tvWidth30m, tvWidth360, tvWidth4k, tvWidth60m, tvWidth720);
    }
    // Only reached through break; getResourceName turns the failing id into its full resource name
    // for the message, and the error surfaces as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
