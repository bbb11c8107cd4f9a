/*
 * Holds typed references to the views of the pup_deleteaccount layout. bind exposes the root
 * ConstraintLayout twice, as rootView and as clRoot. It looks up the other two children by id and,
 * if either is absent, throws with the resource name of the first missing id.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.my.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class PupDeleteAccountBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final LinearLayout llDeleteAccount;

  @NonNull
  public final TextView tvLine;

  public PupDeleteAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot,
      @NonNull LinearLayout llDeleteAccount, @NonNull TextView tvLine) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.llDeleteAccount = llDeleteAccount;
    this.tvLine = tvLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PupDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PupDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; attaching is done separately so the layout root is returned.
    View root = inflater.inflate(R.layout.pup_deleteaccount, parent, false);
    if (attachToParent) {
      // Throws if asked to attach with a null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PupDeleteAccountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root view itself is also exposed as a named field
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      // Only the two child lookups can fail; the root needs no lookup, so no id is set for it.
      id = R.id.llDeleteAccount;
      LinearLayout llDeleteAccount = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llDeleteAccount == null) {
        break missingId;
      }

      // The resource id tv_line maps to the field tvLine, so an error for this view names tv_line.
      id = R.id.tv_line;
      TextView tvLine = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLine == null) {
        break missingId;
      }

      return new PupDeleteAccountBinding((ConstraintLayout) rootView, clRoot, llDeleteAccount, tvLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the resource name of the id that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
