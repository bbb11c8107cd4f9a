/*
 * Binds the fragment_tab_list layout: an empty-state text view, a frame for animation, a
 * RecyclerView, and an included tab item exposed as its own TabsItemBinding. inflate produces the
 * root view and delegates to bind. bind finds each child in order and throws a
 * NullPointerException naming the first missing ID. The included item is found as a plain View and
 * then passed to TabsItemBinding.bind, so the nested binding is built only after all the other
 * lookups succeed.
 */
package app.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.browser.R;

public final class TabListBinding implements ViewBinding {
  @androidx.annotation.NonNull
  public final ConstraintLayout root;

  @androidx.annotation.NonNull
  public final TextView emptyView;

  @androidx.annotation.NonNull
  public final FrameLayout flAnimView;

  @androidx.annotation.NonNull
  public final RecyclerView tabListView;

  /**
   * A nested binding for the included item rather than a raw view; the item's own child views are
   * reached through it.
   */
  @androidx.annotation.NonNull
  public final TabsItemBinding transView;

  public TabListBinding(@androidx.annotation.NonNull ConstraintLayout root,
      @androidx.annotation.NonNull TextView emptyView, @androidx.annotation.NonNull FrameLayout flAnimView,
      @androidx.annotation.NonNull RecyclerView tabListView, @androidx.annotation.NonNull TabsItemBinding transView) {
    this.root = root;
    this.emptyView = emptyView;
    this.flAnimView = flAnimView;
    this.tabListView = tabListView;
    this.transView = transView;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static TabListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static TabListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and attached by the addView below, so a caller passing
    // attachToParent true must also pass a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tab_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static TabListBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.flAnimView;
      FrameLayout flAnimView = ViewBindings.findChildViewById(rootView, id);
      if (flAnimView == null) {
        break missingId;
      }

      id = R.id.tabListView;
      RecyclerView tabListView = ViewBindings.findChildViewById(rootView, id);
      if (tabListView == null) {
        break missingId;
      }

      id = R.id.transView;
      // Looked up as a plain View because only the included item's root is needed here; its typed
      // children come from the nested bind call that follows.
      View transView = ViewBindings.findChildViewById(rootView, id);
      if (transView == null) {
        break missingId;
      }
      // Runs after the null check, so TabsItemBinding.bind always receives a found view; any
      // failure inside it is raised by that class, not by this method's missingId path.
      TabsItemBinding binding_transView = TabsItemBinding.bind(transView);

      return new TabListBinding((ConstraintLayout) rootView, emptyView, flAnimView, tabListView,
          binding_transView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
