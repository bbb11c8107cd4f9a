/*
 * Wraps the photos_filter_pop_layout view tree in one object of final references. The tree has a
 * CornerConstraintLayout root with a close icon, confirm and reset controls, a QMUIFloatLayout and
 * a set of sort and type labels. Either inflate overload produces the tree and delegates to bind,
 * which checks twelve ids one after another and builds the instance only when all are present.
 * Every field is assigned once in the constructor, and the binding holds no state beyond these
 * references.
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
import com.quatelin.libbase.widget.qmui.QMUIFloatLayout;

/**
 * {@link ViewBinding} for the 'photos_filter_pop_layout' layout file.
 */
public final class PhotosFilterPopBinding implements ViewBinding {
  /**
   * Root of the popup layout. Its type is fixed by the cast in bind, so a layout whose top element
   * is another class cannot be bound.
   */
  @NonNull
  public final CornerConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final QMUIFloatLayout llDeviceList;

  @NonNull
  public final TextView tvAllType;

  @NonNull
  public final TextView tvCaptured;

  @NonNull
  public final CornerTextView tvConfirm;

  @NonNull
  public final TextView tvDevice;

  @NonNull
  public final TextView tvFileType;

  @NonNull
  public final TextView tvImageType;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final TextView tvSortBy;

  @NonNull
  public final TextView tvUploaded;

  @NonNull
  public final TextView tvVideoType;

  public PhotosFilterPopBinding(@NonNull CornerConstraintLayout rootView,
      @NonNull ImageView ivClose, @NonNull QMUIFloatLayout llDeviceList,
      @NonNull TextView tvAllType, @NonNull TextView tvCaptured,
      @NonNull CornerTextView tvConfirm, @NonNull TextView tvDevice,
      @NonNull TextView tvFileType, @NonNull TextView tvImageType, @NonNull TextView tvReset,
      @NonNull TextView tvSortBy, @NonNull TextView tvUploaded, @NonNull TextView tvVideoType) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.llDeviceList = llDeviceList;
    this.tvAllType = tvAllType;
    this.tvCaptured = tvCaptured;
    this.tvConfirm = tvConfirm;
    this.tvDevice = tvDevice;
    this.tvFileType = tvFileType;
    this.tvImageType = tvImageType;
    this.tvReset = tvReset;
    this.tvSortBy = tvSortBy;
    this.tvUploaded = tvUploaded;
    this.tvVideoType = tvVideoType;
  }

  @Override
  @NonNull
  public CornerConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotosFilterPopBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflater ignores the root's layout attributes from the XML and
    // the view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotosFilterPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with a parent but without attaching lets the parent generate layout parameters for
    // the root. The returned view stays the root itself rather than the parent.
    View root = inflater.inflate(R.layout.photos_filter_pop_layout, parent, false);
    // Callers asking to attach must pass a real parent; a null parent with true fails here with
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotosFilterPopBinding bind(@NonNull View rootView) {
    // The first view that cannot be found is reported by its resource name.
    int id;
    // The int id is declared outside the labeled block so its last value survives a break. Any
    // null lookup jumps straight past the return to the error code below.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.llDeviceList;
      QMUIFloatLayout llDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceList == null) {
        break missingId;
      }

      id = R.id.tvAllType;
      TextView tvAllType = ViewBindings.findChildViewById(rootView, id);
      if (tvAllType == null) {
        break missingId;
      }

      id = R.id.tvCaptured;
      TextView tvCaptured = ViewBindings.findChildViewById(rootView, id);
      if (tvCaptured == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      // tvConfirm is declared as CornerTextView, so the id must belong to that class in the
      // layout. A plain TextView here would make the assignment throw ClassCastException.
      CornerTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvDevice;
      TextView tvDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvDevice == null) {
        break missingId;
      }

      id = R.id.tvFileType;
      TextView tvFileType = ViewBindings.findChildViewById(rootView, id);
      if (tvFileType == null) {
        break missingId;
      }

      id = R.id.tvImageType;
      TextView tvImageType = ViewBindings.findChildViewById(rootView, id);
      if (tvImageType == null) {
        break missingId;
      }

      id = R.id.tvReset;
      TextView tvReset = ViewBindings.findChildViewById(rootView, id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.tvSortBy;
      TextView tvSortBy = ViewBindings.findChildViewById(rootView, id);
      if (tvSortBy == null) {
        break missingId;
      }

      id = R.id.tvUploaded;
      TextView tvUploaded = ViewBindings.findChildViewById(rootView, id);
      if (tvUploaded == null) {
        break missingId;
      }

      id = R.id.tvVideoType;
      TextView tvVideoType = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoType == null) {
        break missingId;
      }

      // Reached only after all twelve lookups returned non-null, so no constructor argument is
      // null even though each lookup can fail.
      return new PhotosFilterPopBinding((CornerConstraintLayout) rootView, ivClose, llDeviceList,
          tvAllType, tvCaptured, tvConfirm, tvDevice, tvFileType, tvImageType, tvReset, tvSortBy,
          tvUploaded, tvVideoType);
    }
    // For example, if tvSortBy is absent, the lookups stop there, id holds R.id.tvSortBy, and the
    // message ends with its resource name. tvUploaded and tvVideoType are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
