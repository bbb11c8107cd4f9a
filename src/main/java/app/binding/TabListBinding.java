package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.browser.R;

/**
 * Binding for fragment_tab_list. One field, transView, is itself a binding over an included layout
 * rather than a raw view.
 */
public final class TabListBinding implements L9L6L66.L9_2 {
  @lu67e5u67e59lL6.LLl_2
  public final ConstraintLayout root;

  @lu67e5u67e59lL6.LLl_2
  public final TextView emptyView;

  @lu67e5u67e59lL6.LLl_2
  public final FrameLayout flAnimView;

  @lu67e5u67e59lL6.LLl_2
  public final RecyclerView tabListView;

  @lu67e5u67e59lL6.LLl_2
  public final TabsItemBinding transView;

  public TabListBinding(@lu67e5u67e59lL6.LLl_2 ConstraintLayout root,
      @lu67e5u67e59lL6.LLl_2 TextView emptyView, @lu67e5u67e59lL6.LLl_2 FrameLayout flAnimView,
      @lu67e5u67e59lL6.LLl_2 RecyclerView tabListView, @lu67e5u67e59lL6.LLl_2 TabsItemBinding transView) {
    this.root = root;
    this.emptyView = emptyView;
    this.flAnimView = flAnimView;
    this.tabListView = tabListView;
    this.transView = transView;
  }

  @Override
  @lu67e5u67e59lL6.LLl_2
  public ConstraintLayout getRoot() {
    return root;
  }

  @lu67e5u67e59lL6.LLl_2
  public static TabListBinding inflate(@lu67e5u67e59lL6.LLl_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @lu67e5u67e59lL6.LLl_2
  public static TabListBinding inflate(@lu67e5u67e59lL6.LLl_2 LayoutInflater inflater,
      @lu67e5u67e59lL6.lu67e56LLLL9u67e5_2 ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root.
    View root = inflater.inflate(R.layout.fragment_tab_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @lu67e5u67e59lL6.LLl_2
  public static TabListBinding bind(@lu67e5u67e59lL6.LLl_2 View rootView) {
    int id;
    missingId: {
      id = R.id.emptyView;
      TextView emptyView = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.flAnimView;
      FrameLayout flAnimView = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (flAnimView == null) {
        break missingId;
      }

      id = R.id.tabListView;
      RecyclerView tabListView = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tabListView == null) {
        break missingId;
      }

      id = R.id.transView;
      // Looked up as a plain View, since only its presence is checked here. Its children are
      // resolved by TabsItemBinding.bind.
      View transView = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (transView == null) {
        break missingId;
      }
      // Must follow the null check so TabsItemBinding.bind never receives null.
      TabsItemBinding binding_transView = TabsItemBinding.bind(transView);

      // The cast requires the root of fragment_tab_list to be a ConstraintLayout.
      return new TabListBinding((ConstraintLayout) rootView, emptyView, flAnimView, tabListView,
          binding_transView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
