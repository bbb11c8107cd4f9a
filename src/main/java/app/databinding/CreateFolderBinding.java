/*
 * Binds the dg_create_folder layout under a ConstraintLayout root: a CornerTextView btnConfirm, an
 * EditText etFolderName, the ivClose and ivLoading images, an llLoading ConstraintLayout, two text
 * views and a viewLineTag View. The inflate overloads produce the tree and pass its root to bind,
 * which fetches the eight children by id in declaration order. The container field is not looked
 * up but is the root itself, so in a binding built by bind, rootView and container refer to the
 * same object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.libbase.R;
import com.quatelin.libbase.widget.CornerTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CreateFolderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CornerTextView btnConfirm;

  @NonNull
  public final EditText etFolderName;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final ConstraintLayout llLoading;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView tvRex;

  @NonNull
  public final View viewLineTag;

  public CreateFolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull CornerTextView btnConfirm, @NonNull EditText etFolderName,
      @NonNull ImageView ivClose, @NonNull ImageView ivLoading,
      @NonNull ConstraintLayout llLoading, @NonNull ConstraintLayout container,
      @NonNull TextView textView2, @NonNull TextView tvRex, @NonNull View viewLineTag) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.etFolderName = etFolderName;
    this.ivClose = ivClose;
    this.ivLoading = ivLoading;
    this.llLoading = llLoading;
    this.container = container;
    this.textView2 = textView2;
    this.tvRex = tvRex;
    this.viewLineTag = viewLineTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateFolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is created detached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only supplies layout params; attaching happens through addView below, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dg_create_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateFolderBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // id is updated before every lookup, so breaking out leaves it on the absent view; for
    // example, if every view up to llLoading exists but textView2 does not, the error names
    // textView2.
    missingId: {
      id = R.id.btnConfirm;
      CornerTextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.etFolderName;
      EditText etFolderName = ViewBindings.findChildViewById(rootView, id);
      if (etFolderName == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivLoading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.llLoading;
      ConstraintLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      // There is no lookup and no change to id here, since container is just the root cast, so
      // this step cannot break out; a root that is not a ConstraintLayout throws
      // ClassCastException at this point, before the remaining lookups run.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.tvRex;
      TextView tvRex = ViewBindings.findChildViewById(rootView, id);
      if (tvRex == null) {
        break missingId;
      }

      id = R.id.viewLineTag;
      View viewLineTag = ViewBindings.findChildViewById(rootView, id);
      if (viewLineTag == null) {
        break missingId;
      }

      return new CreateFolderBinding((ConstraintLayout) rootView, btnConfirm, etFolderName,
          ivClose, ivLoading, llLoading, container, textView2, tvRex, viewLineTag);
    }
    // Converts the failed id into its resource name so the exception reports which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
