/*
 * Binds the dialog_battery_opt_layout views under a CornerConstraintLayout root: an ivMark image,
 * tvTitle and tvContent text, and the CornerTextView views tvCancel and tvOk. Both inflate
 * overloads create the view tree and hand its root to bind. bind resolves the five children by id
 * in field order and builds the binding only when all of them are found; otherwise it throws with
 * the name of the first missing one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.libbase.R;
import com.quatelin.libbase.widget.CornerConstraintLayout;
import com.quatelin.libbase.widget.CornerTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BatteryOptDialogBinding implements ViewBinding {
  @NonNull
  public final CornerConstraintLayout rootView;

  @NonNull
  public final ImageView ivMark;

  @NonNull
  public final CornerTextView tvCancel;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final CornerTextView tvOk;

  @NonNull
  public final TextView tvTitle;

  public BatteryOptDialogBinding(@NonNull CornerConstraintLayout rootView,
      @NonNull ImageView ivMark, @NonNull CornerTextView tvCancel, @NonNull TextView tvContent,
      @NonNull CornerTextView tvOk, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivMark = ivMark;
    this.tvCancel = tvCancel;
    this.tvContent = tvContent;
    this.tvOk = tvOk;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CornerConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BatteryOptDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand that leaves the root detached, with no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatteryOptDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take layout params from parent,
    // while addView below does the attaching; attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.dialog_battery_opt_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatteryOptDialogBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Any failed lookup jumps straight to the error path while id still holds that view's id; if
    // tvCancel and tvContent are both absent, only tvCancel is reported because it is checked
    // first.
    missingId: {
      id = R.id.ivMark;
      ImageView ivMark = ViewBindings.findChildViewById(rootView, id);
      if (ivMark == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      CornerTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvOk;
      CornerTextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast requires the layout root to be a CornerConstraintLayout or a subclass of it.
      return new BatteryOptDialogBinding((CornerConstraintLayout) rootView, ivMark, tvCancel,
          tvContent, tvOk, tvTitle);
    }
    // The message carries the resource name, for example package:id/tvOk, rather than the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
