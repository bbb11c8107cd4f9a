/*
 * Wraps the activity_operation_use layout in an object that exposes its LinearLayoutCompat root
 * and six child views, including editAccount, editPassword and btnLogin. Callers create it through
 * either inflate overload or through bind on an existing tree. Every path ends in bind, which
 * collects the six views by ID and stops with a NullPointerException if any is absent.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatelin.libbase.widget.CornerTextView;
import com.quatelin.my.R;

public final class ActivityOperationUseBinding implements ViewBinding {
  /**
   * bind casts the given root to LinearLayoutCompat, so the layout's outermost view must be of
   * that type or bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final CornerTextView btnLogin;

  @NonNull
  public final AppCompatEditText editAccount;

  @NonNull
  public final AppCompatEditText editPassword;

  @NonNull
  public final ImageView ivBack;

  /**
   * layoutHeader is a nested LinearLayoutCompat, separate from rootView even though both have the
   * same type.
   */
  @NonNull
  public final LinearLayoutCompat layoutHeader;

  @NonNull
  public final TextView tvTitle;

  public ActivityOperationUseBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull CornerTextView btnLogin, @NonNull AppCompatEditText editAccount,
      @NonNull AppCompatEditText editPassword, @NonNull ImageView ivBack,
      @NonNull LinearLayoutCompat layoutHeader, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.editAccount = editAccount;
    this.editPassword = editPassword;
    this.ivBack = ivBack;
    this.layoutHeader = layoutHeader;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOperationUseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates on its own: there is no parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOperationUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_operation_use, parent, false);
    // Attaches by hand after inflating detached; passing true with a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOperationUseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run from btnLogin first to tvTitle last; id always holds the ID just searched for.
      id = R.id.btnLogin;
      CornerTextView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.editAccount;
      AppCompatEditText editAccount = ViewBindings.findChildViewById(rootView, id);
      if (editAccount == null) {
        break missingId;
      }

      id = R.id.editPassword;
      AppCompatEditText editPassword = ViewBindings.findChildViewById(rootView, id);
      if (editPassword == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layoutHeader;
      LinearLayoutCompat layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups returned views.
      return new ActivityOperationUseBinding((LinearLayoutCompat) rootView, btnLogin, editAccount,
          editPassword, ivBack, layoutHeader, tvTitle);
    }
    // For example, with editPassword missing, id is R.id.editPassword here and the message ends
    // with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
