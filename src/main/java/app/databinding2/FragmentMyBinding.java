/*
 * Binds the fragment_my layout. inflate builds the tree from the layout resource and passes the
 * root to bind, which resolves each required child by resource ID in declaration order. bind then
 * hands them, with the root cast to ConstraintLayout, to the constructor. The lookups for clVip
 * and ivUserAvatar are typed to library widgets, so the layout must declare those classes or
 * subclasses at those IDs or the assignment in bind fails. The finished holder is immutable and
 * exposes the root through getRoot.
 */
package app.databinding2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.libbase.widget.CornerConstraintLayout;
import com.quatelin.libbase.widget.QMUIRadiusImageView;
import com.quatelin.my.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Holds the twenty-seven views of fragment_my: the root plus twenty-six children. Two of the
 * children use widget classes from com.quatelin.libbase.widget rather than platform ones.
 */
public final class FragmentMyBinding implements ViewBinding {
  /**
   * This is the rootView given to bind, not a child found by ID.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Declared as CornerConstraintLayout, so a plain ConstraintLayout at R.id.clVip in the layout
   * fails the assignment in bind with ClassCastException.
   */
  @NonNull
  public final CornerConstraintLayout clVip;

  @NonNull
  public final QMUIRadiusImageView ivUserAvatar;

  @NonNull
  public final ImageView ivUserVipLogo;

  @NonNull
  public final ImageView ivVipLogo;

  @NonNull
  public final LinearLayout llProgress;

  /**
   * Plain LinearLayout here, while ActivityMySharingBinding types its llToolbar as
   * LinearLayoutCompat; each binding follows its own layout's element, so the two fields are not
   * interchangeable.
   */
  @NonNull
  public final LinearLayout llToolbar;

  /**
   * A TextView, although ltPremiumMember, with the same prefix, is a LinearLayoutCompat; the type
   * follows the layout element, not the name.
   */
  @NonNull
  public final TextView ltMoreBenefits;

  @NonNull
  public final TextView ltPermanentFiles;

  @NonNull
  public final LinearLayoutCompat ltPremiumMember;

  @NonNull
  public final TextView ltUnlimitedSave;

  @NonNull
  public final TextView ltVip2T;

  @NonNull
  public final ProgressBar pbStorageSpace;

  @NonNull
  public final ConstraintLayout rlStorageSpace;

  @NonNull
  public final TextView tvAbout;

  @NonNull
  public final TextView tvAutomaticBackup;

  @NonNull
  public final TextView tvExpand;

  @NonNull
  public final TextView tvExpirationDate;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvGetFree;

  @NonNull
  public final TextView tvMySharing;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvSettings;

  @NonNull
  public final TextView tvStore;

  @NonNull
  public final TextView tvUpgrade;

  @NonNull
  public final TextView tvUpgradeToPremium;

  @NonNull
  public final TextView tvUserName;

  /**
   * Parameter order must match the argument order in bind's return. Seventeen of the twenty-seven
   * parameters are TextView, so swapping two of them would compile and bind the wrong views.
   */
  public FragmentMyBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull CornerConstraintLayout clVip, @NonNull QMUIRadiusImageView ivUserAvatar,
      @NonNull ImageView ivUserVipLogo, @NonNull ImageView ivVipLogo,
      @NonNull LinearLayout llProgress, @NonNull LinearLayout llToolbar,
      @NonNull TextView ltMoreBenefits, @NonNull TextView ltPermanentFiles,
      @NonNull LinearLayoutCompat ltPremiumMember, @NonNull TextView ltUnlimitedSave,
      @NonNull TextView ltVip2T, @NonNull ProgressBar pbStorageSpace,
      @NonNull ConstraintLayout rlStorageSpace, @NonNull TextView tvAbout,
      @NonNull TextView tvAutomaticBackup, @NonNull TextView tvExpand,
      @NonNull TextView tvExpirationDate, @NonNull TextView tvFeedback,
      @NonNull TextView tvGetFree, @NonNull TextView tvMySharing, @NonNull TextView tvProgress,
      @NonNull TextView tvSettings, @NonNull TextView tvStore, @NonNull TextView tvUpgrade,
      @NonNull TextView tvUpgradeToPremium, @NonNull TextView tvUserName) {
    this.rootLayout = rootLayout;
    this.clVip = clVip;
    this.ivUserAvatar = ivUserAvatar;
    this.ivUserVipLogo = ivUserVipLogo;
    this.ivVipLogo = ivVipLogo;
    this.llProgress = llProgress;
    this.llToolbar = llToolbar;
    this.ltMoreBenefits = ltMoreBenefits;
    this.ltPermanentFiles = ltPermanentFiles;
    this.ltPremiumMember = ltPremiumMember;
    this.ltUnlimitedSave = ltUnlimitedSave;
    this.ltVip2T = ltVip2T;
    this.pbStorageSpace = pbStorageSpace;
    this.rlStorageSpace = rlStorageSpace;
    this.tvAbout = tvAbout;
    this.tvAutomaticBackup = tvAutomaticBackup;
    this.tvExpand = tvExpand;
    this.tvExpirationDate = tvExpirationDate;
    this.tvFeedback = tvFeedback;
    this.tvGetFree = tvGetFree;
    this.tvMySharing = tvMySharing;
    this.tvProgress = tvProgress;
    this.tvSettings = tvSettings;
    this.tvStore = tvStore;
    this.tvUpgrade = tvUpgrade;
    this.tvUpgradeToPremium = tvUpgradeToPremium;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object passed to bind as rootView, typed as ConstraintLayout.
    return rootLayout;
  }

  @NonNull
  public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root's layout_ attributes yield no layout params,
    // and the root stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root itself, with
    // parent used only to build its layout params.
    View root = inflater.inflate(R.layout.fragment_my, parent, false);
    // Attaching by hand after inflation means attachToParent true requires a non-null parent; a
    // null one throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its resource name.
    int id;
    // Every lookup that returns null breaks to the code after this block, with id naming that
    // lookup. The return below is reached only when all twenty-six children are found.
    missingId: {
      id = R.id.clVip;
      CornerConstraintLayout clVip = ViewBindings.findChildViewById(rootView, id);
      if (clVip == null) {
        break missingId;
      }

      id = R.id.ivUserAvatar;
      // findChildViewById is generic, so the expected class comes from this declaration; a view of
      // another class with this ID throws ClassCastException here instead of breaking.
      QMUIRadiusImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.ivUserVipLogo;
      ImageView ivUserVipLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivUserVipLogo == null) {
        break missingId;
      }

      id = R.id.ivVipLogo;
      ImageView ivVipLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivVipLogo == null) {
        break missingId;
      }

      id = R.id.llProgress;
      LinearLayout llProgress = ViewBindings.findChildViewById(rootView, id);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.llToolbar;
      LinearLayout llToolbar = ViewBindings.findChildViewById(rootView, id);
      if (llToolbar == null) {
        break missingId;
      }

      id = R.id.ltMoreBenefits;
      TextView ltMoreBenefits = ViewBindings.findChildViewById(rootView, id);
      if (ltMoreBenefits == null) {
        break missingId;
      }

      id = R.id.ltPermanentFiles;
      TextView ltPermanentFiles = ViewBindings.findChildViewById(rootView, id);
      if (ltPermanentFiles == null) {
        break missingId;
      }

      id = R.id.ltPremiumMember;
      LinearLayoutCompat ltPremiumMember = ViewBindings.findChildViewById(rootView, id);
      if (ltPremiumMember == null) {
        break missingId;
      }

      id = R.id.ltUnlimitedSave;
      TextView ltUnlimitedSave = ViewBindings.findChildViewById(rootView, id);
      if (ltUnlimitedSave == null) {
        break missingId;
      }

      id = R.id.ltVip2T;
      TextView ltVip2T = ViewBindings.findChildViewById(rootView, id);
      if (ltVip2T == null) {
        break missingId;
      }

      id = R.id.pbStorageSpace;
      ProgressBar pbStorageSpace = ViewBindings.findChildViewById(rootView, id);
      if (pbStorageSpace == null) {
        break missingId;
      }

      id = R.id.rlStorageSpace;
      ConstraintLayout rlStorageSpace = ViewBindings.findChildViewById(rootView, id);
      if (rlStorageSpace == null) {
        break missingId;
      }

      id = R.id.tvAbout;
      TextView tvAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvAbout == null) {
        break missingId;
      }

      id = R.id.tvAutomaticBackup;
      TextView tvAutomaticBackup = ViewBindings.findChildViewById(rootView, id);
      if (tvAutomaticBackup == null) {
        break missingId;
      }

      id = R.id.tvExpand;
      TextView tvExpand = ViewBindings.findChildViewById(rootView, id);
      if (tvExpand == null) {
        break missingId;
      }

      id = R.id.tvExpirationDate;
      TextView tvExpirationDate = ViewBindings.findChildViewById(rootView, id);
      if (tvExpirationDate == null) {
        break missingId;
      }

      id = R.id.tvFeedback;
      TextView tvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.tvGetFree;
      TextView tvGetFree = ViewBindings.findChildViewById(rootView, id);
      if (tvGetFree == null) {
        break missingId;
      }

      id = R.id.tvMySharing;
      TextView tvMySharing = ViewBindings.findChildViewById(rootView, id);
      if (tvMySharing == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tvSettings;
      TextView tvSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvSettings == null) {
        break missingId;
      }

      id = R.id.tvStore;
      TextView tvStore = ViewBindings.findChildViewById(rootView, id);
      if (tvStore == null) {
        break missingId;
      }

      id = R.id.tvUpgrade;
      TextView tvUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgrade == null) {
        break missingId;
      }

      id = R.id.tvUpgradeToPremium;
      TextView tvUpgradeToPremium = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeToPremium == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // The cast assumes the top element of fragment_my is a ConstraintLayout; any other root type
      // throws ClassCastException after all lookups succeed.
      return new FragmentMyBinding((ConstraintLayout) rootView, clVip, ivUserAvatar, ivUserVipLogo,
          ivVipLogo, llProgress, llToolbar, ltMoreBenefits, ltPermanentFiles, ltPremiumMember,
          ltUnlimitedSave, ltVip2T, pbStorageSpace, rlStorageSpace, tvAbout, tvAutomaticBackup,
          tvExpand, tvExpirationDate, tvFeedback, tvGetFree, tvMySharing, tvProgress, tvSettings,
          tvStore, tvUpgrade, tvUpgradeToPremium, tvUserName);
    }
    // For example, if the first four lookups succeed and R.id.llProgress is absent, the break
    // leaves id equal to R.id.llProgress, and its package:type/entry name is put into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown unchecked, so a layout that lacks any of these IDs crashes inflate or bind at once
    // rather than leaving a null field for later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
