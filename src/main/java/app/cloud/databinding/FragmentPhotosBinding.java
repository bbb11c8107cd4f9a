/*
 * Exposes the three required views of the fragment_photos layout as typed fields: a fast-scrolling
 * recycler view, an empty-state container and a text view. Either inflate overload inflates the
 * layout and passes its root to bind. bind looks up each view by id and throws a
 * NullPointerException naming the first one missing. The constructor only stores what bind found.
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

public final class FragmentPhotosBinding implements ViewBinding {
  /**
   * Because bind casts the view it receives to this type, the layout's root element must be a
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FastScrollRecyclerView fastScrollView;

  @NonNull
  public final LinearLayoutCompat llEmptyView;

  @NonNull
  public final TextView tvNoRecord;

  public FragmentPhotosBinding(@NonNull ConstraintLayout rootView,
      @NonNull FastScrollRecyclerView fastScrollView, @NonNull LinearLayoutCompat llEmptyView,
      @NonNull TextView tvNoRecord) {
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
  public static FragmentPhotosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the root, not parent, reaches bind. A true attachToParent
   * needs a non-null parent for addView.
   */
  @NonNull
  public static FragmentPhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_photos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotosBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; id keeps the one that was not found.
    int id;
    missingId: {
      // fastScrollView is checked first, so it is the one reported when it and the other views are
      // all missing.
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

      id = R.id.tvNoRecord;
      TextView tvNoRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRecord == null) {
        break missingId;
      }

      return new FragmentPhotosBinding((ConstraintLayout) rootView, fastScrollView, llEmptyView,
          tvNoRecord);
    }
    // Converts the failed id into its resource name so the exception message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
