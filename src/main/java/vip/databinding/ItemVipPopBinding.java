/*
 * Binds the item_vip_pop layout: a ConstraintLayout root with five required children, one image
 * and four text views, held as final fields. inflate builds the tree from the layout and passes it
 * to bind, which fetches the children in order. bind returns a binding only if all five exist, and
 * otherwise throws with the name of the first missing id. Calling bind directly on an already
 * inflated view skips inflation but applies the same checks.
 */
package vip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.module_vip.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ItemVipPopBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvDisCountPrice;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrice;

  public ItemVipPopBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCheck, @NonNull TextView tvDay,
      @NonNull TextView tvDisCountPrice,
      @NonNull TextView tvName, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.tvDay = tvDay;
    this.tvDisCountPrice = tvDisCountPrice;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipPopBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params and nothing to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the new root is added to parent here, before bind runs, so a
    // failure in bind leaves the view already attached.
    View root = inflater.inflate(R.layout.item_vip_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipPopBinding bind(@NonNull View rootView) {
    // Look up every required child; the first missing one is reported by its resource name.
    int id;
    // Breaking out of this labeled block skips the return and lands on the error path. Falling
    // through is impossible because the block ends with a return.
    missingId: {
      id = R.id.ivCheck;
      ImageView ivCheck = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.tvDay;
      TextView tvDay = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tvDisCountPrice;
      TextView tvDisCountPrice = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvDisCountPrice == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      return new ItemVipPopBinding((ConstraintLayout) rootView, ivCheck, tvDay, tvDisCountPrice,
          tvName, tvPrice);
    }
    // For example, if tvDisCountPrice is absent, id was last set to R.id.tvDisCountPrice, and its
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
