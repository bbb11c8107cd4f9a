/*
 * Binds the titled alert dialog layout to its cancel, content, submit and title text views.
 * inflate builds the view detached, adds it to the parent when asked, and delegates to bind. bind
 * finds the four children in that order. It returns a binding only when all of them exist;
 * otherwise it throws a NullPointerException that names the first missing id.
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

public final class TitleAlterDialogBinding implements ViewBinding {
  @NonNull
  public final CornerConstraintLayout rootView;

  @NonNull
  public final TextView defCancel;

  @NonNull
  public final TextView defContent;

  @NonNull
  public final TextView defSubmit;

  @NonNull
  public final TextView defTitle;

  public TitleAlterDialogBinding(@NonNull CornerConstraintLayout rootView,
      @NonNull TextView defCancel, @NonNull TextView defContent, @NonNull TextView defSubmit,
      @NonNull TextView defTitle) {
    this.rootView = rootView;
    this.defCancel = defCancel;
    this.defContent = defContent;
    this.defSubmit = defSubmit;
    this.defTitle = defTitle;
  }

  @Override
  @NonNull
  public CornerConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleAlterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so placing the returned root is left to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleAlterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_title_alter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleAlterDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The first three lookups use the same ids as NoTitleAlterDialogBinding; def_title is the
      // only extra child, and it is checked last.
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

      id = R.id.def_title;
      TextView defTitle = ViewBindings.findChildViewById(rootView, id);
      if (defTitle == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded; the cast without a check requires the root
      // to be a CornerConstraintLayout.
      return new TitleAlterDialogBinding((CornerConstraintLayout) rootView, defCancel, defContent,
          defSubmit, defTitle);
    }
    // If only def_title is missing, the first three lookups pass and the message reports
    // def_title's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
