/*
 * Binds the confirm-delete dialog layout to typed fields. inflate builds the view tree from the
 * layout resource and hands its root to bind. bind looks up each required child by id and keeps
 * them in an immutable holder. Callers reach the message, checkbox and buttons through the public
 * final fields, and reach the root through getRoot. If the layout lacks any of the four ids, the
 * failure comes at bind time rather than on first use.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatelin.libbase.R;

/**
 * Views of dialog_delete_confirm_layout: the message, the checkbox (a TextView with a compound
 * drawable) and the cancel and confirm buttons.
 */
public final class DeleteDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView checkbox;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView message;

  private DeleteDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull TextView checkbox, @NonNull TextView confirm, @NonNull TextView message) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.checkbox = checkbox;
    this.confirm = confirm;
    this.message = message;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // This form inflates the layout detached, so the caller must add getRoot() to a window or
    // parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeleteDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. The parent is
    // passed only so the root's layout params are built for it, and attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.dialog_delete_confirm_layout, parent, false);
    if (attachToParent) {
      // Adding the root after inflation keeps the layout params computed above. attachToParent
      // true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, so a break leaves id naming the child that was
    // absent. The order is cancel, checkbox, confirm, message, so the first missing one in that
    // order is the one reported.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.checkbox;
      TextView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout. Binding any other view type throws
      // ClassCastException.
      return new DeleteDialogBinding((LinearLayout) rootView, cancel, checkbox, confirm, message);
    }
    // Turns the int id back into its full resource name, so the exception names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
