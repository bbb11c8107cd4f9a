/*
 * Binds the fragment_videos layout: a FastScrollRecyclerView list, an empty-state container and
 * its text. Both inflate overloads lead into bind, which checks fastScrollView, llEmptyView and
 * tvNoRecord in that order. It throws on the first one it cannot find, so a returned binding has
 * all three set. The root view is cast to ConstraintLayout and returned by getRoot.
 */
package app.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatelin.cloud.R;
import com.quatelin.cloud.media.fastscroll.FastScrollRecyclerView;

public final class FragmentVideosBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FastScrollRecyclerView fastScrollView;

  @NonNull
  public final LinearLayoutCompat llEmptyView;

  @NonNull
  public final TextView tvNoRecord;

  /**
   * Stores the references as passed; only bind checks that they exist.
   */
  public FragmentVideosBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final FastScrollRecyclerView fastScrollView,
      @NonNull final LinearLayoutCompat llEmptyView, @NonNull final TextView tvNoRecord) {
    this.rootView = rootView;
    this.fastScrollView = fastScrollView;
    this.llEmptyView = llEmptyView;
    this.tvNoRecord = tvNoRecord;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideosBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching, so the returned root has no container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; adding the root to it is left to the step
    // below.
    View root = inflater.inflate(R.layout.fragment_videos, parent, false);
    // A true attachToParent with a null parent fails with NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideosBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Setting id before the lookup lets a break report exactly this view.
      id = R.id.fastScrollView;
      FastScrollRecyclerView fastScrollView = ViewBindings.findChildViewById(rootView, id);
      if (fastScrollView == null) {
        break missingId;
      }

      id = R.id.llEmptyView;
      LinearLayoutCompat llEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyView == null) {
        break missingId;
      }

      // Checked last, so its id is reported only when the list and the empty container were both
      // found.
      id = R.id.tvNoRecord;
      TextView tvNoRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRecord == null) {
        break missingId;
      }

      // Reached only once all three lookups returned non-null views.
      return new FragmentVideosBinding((ConstraintLayout) rootView, fastScrollView, llEmptyView,
          tvNoRecord);
    }
    // Here id holds the first missing view, and getResourceName maps it to a package:id/name
    // string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
