/*
 * Inflates or wraps the upgrade pop layout and holds typed references to its root and nine child
 * views. inflate always inflates detached and then calls bind. bind looks up each id under the
 * root in a fixed order and stops at the first absent id, naming it in the error. It then casts
 * the found views by position into the private constructor.
 */
package com.quatelin.module_vip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatelin.module_vip.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Typed references to the pop_upgrade_vip root and the views UpgradeVipPopActivity uses; the
 * product list is @id/recyclerView and the price tip @id/tvSubscibingTip.
 */
public final class PopUpgradeVipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull public final View space;
  @NonNull public final ImageView ivClose;
  @NonNull public final TextView tvTitle;
  @NonNull public final TextView tvSubTitle;
  @NonNull public final RecyclerView rvProducts;
  @NonNull public final TextView tvPay;
  @NonNull public final TextView tvTip;
  @NonNull public final TextView tvAgreement;
  @NonNull public final TextView tvPrivacy;

  private PopUpgradeVipBinding(@NonNull ConstraintLayout rootView, @NonNull View space,
      @NonNull ImageView ivClose, @NonNull TextView tvTitle, @NonNull TextView tvSubTitle,
      @NonNull RecyclerView rvProducts, @NonNull TextView tvPay, @NonNull TextView tvTip,
      @NonNull TextView tvAgreement, @NonNull TextView tvPrivacy) {
    this.rootView = rootView;
    this.space = space;
    this.ivClose = ivClose;
    this.tvTitle = tvTitle;
    this.tvSubTitle = tvSubTitle;
    this.rvProducts = rvProducts;
    this.tvPay = tvPay;
    this.tvTip = tvTip;
    this.tvAgreement = tvAgreement;
    this.tvPrivacy = tvPrivacy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpgradeVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than the parent, and bind
    // needs that root; the parent still supplies the layout params, and attaching is done by hand
    // afterwards.
    View root = inflater.inflate(R.layout.pop_upgrade_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpgradeVipBinding bind(@NonNull View rootView) {
    // The order here is the contract: index 4 becomes rvProducts and index 6 becomes tvTip,
    // matching the constructor arguments in the return below.
    int[] ids = {R.id.space, R.id.ivClose, R.id.tvTitle, R.id.tvSubTitle, R.id.recyclerView,
        R.id.tvPay, R.id.tvSubscibingTip, R.id.tvAgreement, R.id.tvPrivacy};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        // getResourceName gives the full resource name of the missing id for the message.
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // The root must be a ConstraintLayout and each view must have the type expected at its index,
    // or the cast throws ClassCastException.
    return new PopUpgradeVipBinding((ConstraintLayout) rootView, views[0], (ImageView) views[1],
        (TextView) views[2], (TextView) views[3], (RecyclerView) views[4], (TextView) views[5],
        (TextView) views[6], (TextView) views[7], (TextView) views[8]);
  }
}
