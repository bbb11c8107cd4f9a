/*
 * Holds typed references to the views of the dg_backup_wifi_tip layout: a close image and five
 * text views under a ConstraintLayout root. Callers can inflate the layout through either inflate
 * overload, and both end in bind, or they can pass an already inflated root straight to bind. bind
 * looks up every required child by id and then either builds the binding or throws, so an instance
 * returned by bind has no null view fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.libbase.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BackupWifiTipBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView tvEnableDataBackup;

  @NonNull
  public final TextView tvUserDataThisOne;

  @NonNull
  public final TextView tvWaitWiFi;

  public BackupWifiTipBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose,
      @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView tvEnableDataBackup,
      @NonNull TextView tvUserDataThisOne, @NonNull TextView tvWaitWiFi) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.tvEnableDataBackup = tvEnableDataBackup;
    this.tvUserDataThisOne = tvUserDataThisOne;
    this.tvWaitWiFi = tvWaitWiFi;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BackupWifiTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackupWifiTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; the view is
    // attached by hand below, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dg_backup_wifi_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackupWifiTipBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so after a break id names the missing view; for
    // example, if ivClose is found but textView2 is not, id still holds R.id.textView2 when
    // control leaves the block.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.tvEnableDataBackup;
      TextView tvEnableDataBackup = ViewBindings.findChildViewById(rootView, id);
      if (tvEnableDataBackup == null) {
        break missingId;
      }

      id = R.id.tvUserDataThisOne;
      TextView tvUserDataThisOne = ViewBindings.findChildViewById(rootView, id);
      if (tvUserDataThisOne == null) {
        break missingId;
      }

      id = R.id.tvWaitWiFi;
      TextView tvWaitWiFi = ViewBindings.findChildViewById(rootView, id);
      if (tvWaitWiFi == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new BackupWifiTipBinding((ConstraintLayout) rootView, ivClose, textView2, textView3,
          tvEnableDataBackup, tvUserDataThisOne, tvWaitWiFi);
    }
    // Turns the numeric id into its full resource name, of the form package:id/textView2, so the
    // exception message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
