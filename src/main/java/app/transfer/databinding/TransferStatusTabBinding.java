/*
 * Binds transfer_status_tab_layout, a RadioGroup and four RadioButtons, by inflating it straight
 * into a caller-supplied parent. Unlike the other bindings, the views are attached during
 * inflation, and bind is then run on the parent itself. The binding's root is therefore the
 * caller's container of whatever class it is, and bind looks the five views up by ID beneath it. A
 * missing ID throws a NullPointerException naming the resource.
 */
package app.transfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatelin.transfer.R;

import java.util.Objects;

/**
 * Typed ViewBinding for R.layout.transfer_status_tab_layout.
 */
public final class TransferStatusTabBinding implements ViewBinding {
  /**
   * Typed View because it is the caller's parent, not a view from the layout, so bind needs no
   * cast.
   */
  @NonNull
  public final View root;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton rbAll;

  @NonNull
  public final RadioButton rbCompleted;

  @NonNull
  public final RadioButton rbFailed;

  @NonNull
  public final RadioButton rbProgress;

  public TransferStatusTabBinding(@NonNull View root, @NonNull RadioGroup radioGroup,
      @NonNull RadioButton rbAll, @NonNull RadioButton rbCompleted, @NonNull RadioButton rbFailed,
      @NonNull RadioButton rbProgress) {
    this.root = root;
    this.radioGroup = radioGroup;
    this.rbAll = rbAll;
    this.rbCompleted = rbCompleted;
    this.rbFailed = rbFailed;
    this.rbProgress = rbProgress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  // Inflates straight into parent, which then serves as the binding's root.
  @NonNull
  public static TransferStatusTabBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message parent, before any inflation.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to parent, which is what lets bind find
    // them there.
    inflater.inflate(R.layout.transfer_status_tab_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static TransferStatusTabBinding bind(@NonNull View rootView) {
    // Any view that holds all five IDs beneath it can be bound, because the root is never cast; id
    // keeps the last ID tried for the error message.
    int id;
    missingId: {
      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.rbAll;
      // The generic result is cast to RadioButton on assignment, so a view of another class with
      // this ID throws ClassCastException.
      RadioButton rbAll = ViewBindings.findChildViewById(rootView, id);
      if (rbAll == null) {
        break missingId;
      }

      id = R.id.rbCompleted;
      RadioButton rbCompleted = ViewBindings.findChildViewById(rootView, id);
      if (rbCompleted == null) {
        break missingId;
      }

      id = R.id.rbFailed;
      RadioButton rbFailed = ViewBindings.findChildViewById(rootView, id);
      if (rbFailed == null) {
        break missingId;
      }

      id = R.id.rbProgress;
      RadioButton rbProgress = ViewBindings.findChildViewById(rootView, id);
      if (rbProgress == null) {
        break missingId;
      }

      // rootView goes in unchanged as root.
      return new TransferStatusTabBinding(rootView, radioGroup, rbAll, rbCompleted, rbFailed, rbProgress);
    }
    // Builds the message from the ID where the lookups stopped, for example one ending in
    // :id/rbFailed when only that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
