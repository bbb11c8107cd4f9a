/*
 * Gives direct, typed references to the views of the fragment_download_file layout, so callers can
 * skip repeated id lookups. The inflate overloads build the view tree from the layout resource,
 * optionally add it to a parent, and pass it to bind. Bind finds each required child by id and
 * hands them all to the constructor, which only stores them. If any child is absent, bind throws a
 * NullPointerException naming its resource, so renaming or removing one of these ids in the layout
 * breaks binding at runtime.
 */
package app.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatelin.cloud.R;
import com.quatelin.libbase.widget.DownListView;

/**
 * {@link ViewBinding} for the 'fragment_download_file' layout file.
 */
public final class FragmentDownloadFileBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot. Bind casts the view it is given to FrameLayout,
   * so the layout's outermost element must be one.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayoutCompat emptyDataLayout;

  @NonNull
  public final ConstraintLayout hasDataLayout;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivDetail;

  @NonNull
  public final ConstraintLayout menuActionView;

  @NonNull
  public final DownListView recyclerView;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvNoRecord;

  public FragmentDownloadFileBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayoutCompat emptyDataLayout, @NonNull ConstraintLayout hasDataLayout,
      @NonNull ImageView ivDelete, @NonNull ImageView ivDetail,
      @NonNull ConstraintLayout menuActionView, @NonNull DownListView recyclerView,
      @NonNull TextView tvDelete, @NonNull TextView tvDetail, @NonNull TextView tvNoRecord) {
    this.rootView = rootView;
    this.emptyDataLayout = emptyDataLayout;
    this.hasDataLayout = hasDataLayout;
    this.ivDelete = ivDelete;
    this.ivDetail = ivDetail;
    this.menuActionView = menuActionView;
    this.recyclerView = recyclerView;
    this.tvDelete = tvDelete;
    this.tvDetail = tvDetail;
    this.tvNoRecord = tvNoRecord;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadFileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout parameters against, so the root's
    // layout attributes from the XML are ignored until the caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout parameters are made for it, but attaching is left
    // to addView below. Inflating with attach set to true would return the parent rather than the
    // layout's own root.
    View root = inflater.inflate(R.layout.fragment_download_file, parent, false);
    // A true flag needs a non-null parent; with a null parent this call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadFileBinding bind(@NonNull View rootView) {
    // The first view that cannot be found is reported by its resource name.
    int id;
    // Each lookup writes its id to id before searching, and a miss breaks out of this block. The
    // success path returns from inside the block, so the lines after it run only on failure, with
    // id holding the first missing view. For example, if hasDataLayout is absent, id is
    // R.id.hasDataLayout and the later views are never searched.
    missingId: {
      id = R.id.emptyDataLayout;
      LinearLayoutCompat emptyDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyDataLayout == null) {
        break missingId;
      }

      id = R.id.hasDataLayout;
      ConstraintLayout hasDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (hasDataLayout == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivDetail;
      ImageView ivDetail = ViewBindings.findChildViewById(rootView, id);
      if (ivDetail == null) {
        break missingId;
      }

      id = R.id.menuActionView;
      ConstraintLayout menuActionView = ViewBindings.findChildViewById(rootView, id);
      if (menuActionView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      DownListView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvDetail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tvNoRecord;
      TextView tvNoRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRecord == null) {
        break missingId;
      }

      return new FragmentDownloadFileBinding((FrameLayout) rootView, emptyDataLayout,
          hasDataLayout, ivDelete, ivDetail, menuActionView, recyclerView, tvDelete, tvDetail,
          tvNoRecord);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
