/*
 * Holds typed, final references to the views of the activity_setting layout, including a
 * RelativeLayout row, a Switch and a plain View. inflate creates the tree and passes its root to
 * bind. bind finds each required child by id in order and constructs the binding only if every
 * lookup succeeds; otherwise it throws with the name of the first missing id. Callers reach the
 * views through the public fields and the root through getRoot.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.my.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout rlBatteryOptimization;

  @NonNull
  public final Switch switchBAB;

  @NonNull
  public final TextView tvAccountInfo;

  @NonNull
  public final TextView tvBABStatus;

  @NonNull
  public final TextView tvLanguage;

  @NonNull
  public final TextView tvLogOut;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewDIBClick;

  public ActivitySettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBack,
      @NonNull RelativeLayout rlBatteryOptimization,
      @NonNull Switch switchBAB, @NonNull TextView tvAccountInfo,
      @NonNull TextView tvBABStatus, @NonNull TextView tvLanguage,
      @NonNull TextView tvLogOut, @NonNull TextView tvTitle,
      @NonNull View viewDIBClick) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.rlBatteryOptimization = rlBatteryOptimization;
    this.switchBAB = switchBAB;
    this.tvAccountInfo = tvAccountInfo;
    this.tvBABStatus = tvBABStatus;
    this.tvLanguage = tvLanguage;
    this.tvLogOut = tvLogOut;
    this.tvTitle = tvTitle;
    this.viewDIBClick = viewDIBClick;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so nothing is attached and no container
    // layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching happens separately, so the returned
    // view is the layout root and not the parent.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the error path; the block cannot end
    // normally because its last statement returns.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rlBatteryOptimization;
      RelativeLayout rlBatteryOptimization = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlBatteryOptimization == null) {
        break missingId;
      }

      id = R.id.switchBAB;
      // This is android.widget.Switch, so a layout that puts a switch class not derived from it at
      // this id fails the cast.
      Switch switchBAB = (Switch) ViewBindings.findChildViewById(rootView, id);
      if (switchBAB == null) {
        break missingId;
      }

      id = R.id.tvAccountInfo;
      TextView tvAccountInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAccountInfo == null) {
        break missingId;
      }

      id = R.id.tvBABStatus;
      TextView tvBABStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBABStatus == null) {
        break missingId;
      }

      id = R.id.tvLanguage;
      TextView tvLanguage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      id = R.id.tvLogOut;
      TextView tvLogOut = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLogOut == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewDIBClick;
      // No cast, so unlike the other lookups this one cannot fail on type, only on absence.
      View viewDIBClick = ViewBindings.findChildViewById(rootView, id);
      if (viewDIBClick == null) {
        break missingId;
      }

      // The root cast requires activity_setting to have a ConstraintLayout at its top.
      return new ActivitySettingBinding((ConstraintLayout) rootView, ivBack, rlBatteryOptimization,
          switchBAB, tvAccountInfo, tvBABStatus, tvLanguage, tvLogOut, tvTitle, viewDIBClick);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is raised even though nothing was dereferenced; the message carries the
    // resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
