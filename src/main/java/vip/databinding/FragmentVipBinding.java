/*
 * Gives typed, non-null access to the fourteen views of the fragment_vip layout: the root plus
 * thirteen children found by id. Callers start at inflate or at bind, and inflate creates the tree
 * from the layout and always ends in bind. bind looks up the thirteen children in a fixed order
 * and builds the binding only when every one is present. The fields are final and set once in the
 * constructor, so a binding keeps pointing at the same view objects for its life, and a root that
 * is not a ConstraintLayout fails the cast in bind.
 */
package vip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.libbase.widget.CornerTextView;
import com.quatelin.module_vip.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class FragmentVipBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clNoNet;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final LinearLayoutCompat ltVip;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvChooseYourPlan;

  @NonNull
  public final TextView tvNetFail;

  @NonNull
  public final TextView tvPay;

  @NonNull
  public final TextView tvPrivacy;

  /**
   * Unlike the other text fields this one is a CornerTextView, so the view found under tvRetry
   * must be of that type or the assignment in bind fails with a cast error.
   */
  @NonNull
  public final CornerTextView tvRetry;

  @NonNull
  public final TextView tvSubscibingTip;

  @NonNull
  public final TextView tvVipDes;

  /**
   * Stores the views as given without checking them; bind is the path that guarantees none is
   * null.
   */
  public FragmentVipBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent,
      @NonNull ConstraintLayout clNoNet,
      @NonNull ProgressBar loadingBar,
      @NonNull LinearLayoutCompat ltVip,
      @NonNull RecyclerView recyclerView,
      @NonNull TextView tvAgreement,
      @NonNull TextView tvChooseYourPlan,
      @NonNull TextView tvNetFail, @NonNull TextView tvPay,
      @NonNull TextView tvPrivacy,
      @NonNull CornerTextView tvRetry,
      @NonNull TextView tvSubscibingTip,
      @NonNull TextView tvVipDes) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.clNoNet = clNoNet;
    this.loadingBar = loadingBar;
    this.ltVip = ltVip;
    this.recyclerView = recyclerView;
    this.tvAgreement = tvAgreement;
    this.tvChooseYourPlan = tvChooseYourPlan;
    this.tvNetFail = tvNetFail;
    this.tvPay = tvPay;
    this.tvPrivacy = tvPrivacy;
    this.tvRetry = tvRetry;
    this.tvSubscibingTip = tvSubscibingTip;
    this.tvVipDes = tvVipDes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVipBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVipBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches the root. It is added to parent by hand below only when
    // attachToParent is true, while parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVipBinding bind(@NonNull View rootView) {
    // Look up every required child; the first missing one is reported by its resource name.
    int id;
    // The checks stop at the first miss, so any view found before it is simply discarded.
    missingId: {
      id = R.id.clContent;
      ConstraintLayout clContent = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.clNoNet;
      ConstraintLayout clNoNet = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (clNoNet == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      ProgressBar loadingBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      // The layout id here is lt_vip, while the field is named ltVip.
      id = R.id.lt_vip;
      LinearLayoutCompat ltVip = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ltVip == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvAgreement;
      TextView tvAgreement = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tvChooseYourPlan;
      TextView tvChooseYourPlan = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvChooseYourPlan == null) {
        break missingId;
      }

      id = R.id.tvNetFail;
      TextView tvNetFail = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvNetFail == null) {
        break missingId;
      }

      id = R.id.tvPay;
      TextView tvPay = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvPay == null) {
        break missingId;
      }

      id = R.id.tvPrivacy;
      TextView tvPrivacy = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tvRetry;
      CornerTextView tvRetry = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvRetry == null) {
        break missingId;
      }

      id = R.id.tvSubscibingTip;
      TextView tvSubscibingTip = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvSubscibingTip == null) {
        break missingId;
      }

      id = R.id.tvVipDes;
      TextView tvVipDes = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvVipDes == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast requires the root itself to be
      // a ConstraintLayout.
      return new FragmentVipBinding((ConstraintLayout) rootView, clContent, clNoNet, loadingBar,
          ltVip, recyclerView, tvAgreement, tvChooseYourPlan, tvNetFail, tvPay, tvPrivacy, tvRetry,
          tvSubscibingTip, tvVipDes);
    }
    // id holds the id whose lookup failed. For example, if clNoNet is absent the block breaks at
    // the second check and the message names clNoNet, never a later view, even one that is also
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
