/*
 * Binds offline_header_item_layout, whose root view is itself the TransferStatusView, so no child
 * lookups are made. The inflate overloads hand the inflated root to bind, which casts it once and
 * stores that one object as both root and statusView.
 */
package app.transfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quatelin.transfer.R;
import com.quatelin.transfer.widget.TransferStatusView;

/**
 * Typed ViewBinding for R.layout.offline_header_item_layout.
 */
public final class OfflineHeaderItemBinding implements ViewBinding {
  @NonNull
  public final TransferStatusView root;

  /**
   * The same object as root, because bind passes the one cast view for both.
   */
  @NonNull
  public final TransferStatusView statusView;

  public OfflineHeaderItemBinding(@NonNull TransferStatusView root,
      @NonNull TransferStatusView statusView) {
    this.root = root;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public TransferStatusView getRoot() {
    return root;
  }

  @NonNull
  public static OfflineHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes inflate return the layout root, not parent; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.offline_header_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineHeaderItemBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so without this check a binding holding null views would come
    // back.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TransferStatusView statusView = (TransferStatusView) rootView;
    return new OfflineHeaderItemBinding((TransferStatusView) rootView, statusView);
  }
}
