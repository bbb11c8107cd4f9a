/*
 * Binds the dialog_save_successful layout, whose root is a CornerConstraintLayout, to five child
 * views. inflate builds the tree and passes it to bind, which looks each child up by id and either
 * constructs the binding or throws NullPointerException naming the first id it could not find.
 */
package app.ui.sharing;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.libbase.widget.CornerConstraintLayout;
import com.quatelin.libparseui.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * DialogSaveSuccessful的ViewBinding类
 *
 */
public final class DialogSaveSuccessfulBinding implements ViewBinding {
  @NonNull
  public final CornerConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  /**
   * ivViewNow is a TextView despite its iv prefix. bind assigns the found view to that type, so
   * the layout element with this id must be a TextView or a subclass.
   */
  @NonNull
  public final TextView ivViewNow;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView tvSaveSuccessful;

  @NonNull
  public final TextView tvSaveTo;

  public DialogSaveSuccessfulBinding(@NonNull CornerConstraintLayout rootView,
      @NonNull ImageView ivClose, @NonNull TextView ivViewNow, @NonNull ImageView logo,
      @NonNull TextView tvSaveSuccessful, @NonNull TextView tvSaveTo) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivViewNow = ivViewNow;
    this.logo = logo;
    this.tvSaveSuccessful = tvSaveSuccessful;
    this.tvSaveTo = tvSaveTo;
  }

  @Override
  @NonNull
  public CornerConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSaveSuccessfulBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSaveSuccessfulBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here. Attaching is left to the explicit addView, so that
    // the inflated root, not parent, is what reaches bind.
    View root = inflater.inflate(R.layout.dialog_save_successful, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSaveSuccessfulBinding bind(@NonNull View rootView) {
    // Looks up each required child view; leaves the block at the first one that is missing.
    int id;
    // The lookup order is ivClose, ivViewNow, logo, tvSaveSuccessful, tvSaveTo. If both logo and
    // tvSaveTo are absent, id still equals R.id.logo at the break, so only logo is reported.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivViewNow;
      TextView ivViewNow = ViewBindings.findChildViewById(rootView, id);
      if (ivViewNow == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.tvSaveSuccessful;
      TextView tvSaveSuccessful = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveSuccessful == null) {
        break missingId;
      }

      id = R.id.tvSaveTo;
      TextView tvSaveTo = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveTo == null) {
        break missingId;
      }

      // The cast to CornerConstraintLayout comes after all lookups. A root of another class
      // therefore fails with ClassCastException only once every child has been found.
      return new DialogSaveSuccessfulBinding((CornerConstraintLayout) rootView, ivClose, ivViewNow,
          logo, tvSaveSuccessful, tvSaveTo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
