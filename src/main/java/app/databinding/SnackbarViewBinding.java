/*
 * Binds the snackbar layout, a LinearLayout root that holds a message text view and an operate
 * text view. inflate creates the tree detached, attaches it when asked and passes it to bind. bind
 * requires both children and reports the first absent one by its resource name.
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

public final class SnackbarViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvOperate;

  public SnackbarViewBinding(@NonNull LinearLayout rootView, @NonNull TextView textView,
      @NonNull TextView tvOperate) {
    this.rootView = rootView;
    this.textView = textView;
    this.tvOperate = tvOperate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SnackbarViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SnackbarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so root is the layout's own LinearLayout and can be added to
    // parent or returned on its own.
    View root = inflater.inflate(R.layout.layout_snackbar_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SnackbarViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tvOperate;
      TextView tvOperate = ViewBindings.findChildViewById(rootView, id);
      if (tvOperate == null) {
        break missingId;
      }

      // The cast succeeds only if the root passed to bind is a LinearLayout; any other root throws
      // ClassCastException.
      return new SnackbarViewBinding((LinearLayout) rootView, textView, tvOperate);
    }
    // If textView is missing, tvOperate is never looked up, because the break leaves the block at
    // the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
