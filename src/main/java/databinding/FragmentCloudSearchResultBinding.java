/*
 * Wraps one inflated search-result page so its views are fields instead of repeated lookups.
 * inflate builds the page without attaching it, adds the root to the parent only when asked, and
 * then calls bind, which can also wrap a view inflated elsewhere. bind looks the ids up in a fixed
 * order and stops at the first missing one, throwing with that id's resource name. The included
 * action bar is wrapped by its own MediaActionsBinding, so its views are reached through
 * actionMenu.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.cloud.databinding.MediaActionsBinding;
import com.quatelin.cloud.R;

/**
 * Binding for R.layout.fragment_cloud_search_result (one page of the cloud search's results): the
 * sort row with the result count, the empty text, the list and the select actions bar. Fields carry
 * the names CloudSearchResultFragment uses; llEmptyArea, resultCountText, sortLabel, sortIcon,
 * emptyText and actionMenu are the ids llSort, tvResult, tv_sort_type, ic_sort_direction, tvEmpty
 * and menuActionView.
 */
public final class FragmentCloudSearchResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llEmptyArea;

  @NonNull
  public final TextView resultCountText;

  @NonNull
  public final TextView sortLabel;

  @NonNull
  public final ImageView sortIcon;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MediaActionsBinding actionMenu;

  /**
   * Private: instances come only from bind, after every view was found, so no field is ever null.
   */
  private FragmentCloudSearchResultBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llEmptyArea, @NonNull TextView resultCountText,
      @NonNull TextView sortLabel, @NonNull ImageView sortIcon, @NonNull TextView emptyText,
      @NonNull RecyclerView recyclerView, @NonNull MediaActionsBinding actionMenu) {
    this.rootView = rootView;
    this.llEmptyArea = llEmptyArea;
    this.resultCountText = resultCountText;
    this.sortLabel = sortLabel;
    this.sortIcon = sortIcon;
    this.emptyText = emptyText;
    this.recyclerView = recyclerView;
    this.actionMenu = actionMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCloudSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCloudSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent still supplies the root's layout params; the root
    // is added by hand below, and attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_cloud_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCloudSearchResultBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break out of this block leaves it holding the missing id
    // for the message after the block.
    missingId: {
      id = R.id.llSort;
      // findChildViewById searches below rootView, not rootView itself; a root that is not a
      // ViewGroup fails at this first id.
      LinearLayout llEmptyArea = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyArea == null) {
        break missingId;
      }
      id = R.id.tvResult;
      TextView resultCountText = ViewBindings.findChildViewById(rootView, id);
      if (resultCountText == null) {
        break missingId;
      }
      id = R.id.tv_sort_type;
      TextView sortLabel = ViewBindings.findChildViewById(rootView, id);
      if (sortLabel == null) {
        break missingId;
      }
      id = R.id.ic_sort_direction;
      ImageView sortIcon = ViewBindings.findChildViewById(rootView, id);
      if (sortIcon == null) {
        break missingId;
      }
      id = R.id.tvEmpty;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.menuActionView;
      View actionMenu = ViewBindings.findChildViewById(rootView, id);
      if (actionMenu == null) {
        break missingId;
      }
      // menuActionView is the root of an included layout, so it is wrapped as a whole.
      MediaActionsBinding binding_actionMenu = MediaActionsBinding.bind(actionMenu);
      // The cast requires a LinearLayout root; any other view type throws ClassCastException here.
      return new FragmentCloudSearchResultBinding((LinearLayout) rootView, llEmptyArea,
          resultCountText, sortLabel, sortIcon, emptyText, recyclerView, binding_actionMenu);
    }
    // If tv_sort_type is absent, the message carries its full resource name, ending in
    // id/tv_sort_type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
