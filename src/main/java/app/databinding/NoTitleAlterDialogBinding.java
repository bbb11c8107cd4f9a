/*
 * Binds the untitled alert dialog layout to its cancel, content and submit text views. The
 * one-argument inflate delegates with no parent. The full overload inflates, attaches only when
 * asked, then calls bind, which looks up the three children in that order and stops at the first
 * one that is absent. Callers get either a complete binding or a NullPointerException that names
 * the missing view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatelin.libbase.R;
import com.quatelin.libbase.widget.CornerConstraintLayout;

public final class NoTitleAlterDialogBinding implements ViewBinding {
  @NonNull
  public final CornerConstraintLayout rootView;

  @NonNull
  public final TextView defCancel;

  @NonNull
  public final TextView defContent;

  @NonNull
  public final TextView defSubmit;

  public NoTitleAlterDialogBinding(@NonNull CornerConstraintLayout rootView,
      @NonNull TextView defCancel, @NonNull TextView defContent, @NonNull TextView defSubmit) {
    this.rootView = rootView;
    this.defCancel = defCancel;
    this.defContent = defContent;
    this.defSubmit = defSubmit;
  }

  @Override
  @NonNull
  public CornerConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoTitleAlterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoTitleAlterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so that it comes back as the layout itself; attaching happens
    // separately below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_no_title_alter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoTitleAlterDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.def_cancel;
      TextView defCancel = ViewBindings.findChildViewById(rootView, id);
      if (defCancel == null) {
        break missingId;
      }

      id = R.id.def_content;
      TextView defContent = ViewBindings.findChildViewById(rootView, id);
      if (defContent == null) {
        break missingId;
      }

      id = R.id.def_submit;
      TextView defSubmit = ViewBindings.findChildViewById(rootView, id);
      if (defSubmit == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the root is cast without a check, so a root
      // of any other type throws ClassCastException here.
      return new NoTitleAlterDialogBinding((CornerConstraintLayout) rootView, defCancel, defContent,
          defSubmit);
    }
    // The lookup order decides which id is named when several are missing: with def_cancel and
    // def_submit both absent, only def_cancel is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
