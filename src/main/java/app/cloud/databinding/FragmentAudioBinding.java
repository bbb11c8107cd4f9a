/*
 * Binds a layout rooted in a ConstraintLayout to typed fields for five children: two text views, a
 * fast-scroll list, a LinearLayoutCompat and a progress bar. Both inflate overloads create the
 * layout and pass its top view to bind. bind finds each child by id and either builds the binding
 * or throws, naming the first view it could not find.
 */
package app.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.cloud.R;
import com.quatelin.cloud.media.fastscroll.FastScrollRecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class FragmentAudioBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView btnRetry;

  @NonNull
  public final FastScrollRecyclerView fastScrollView;

  @NonNull
  public final LinearLayoutCompat llNotNetWork;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final TextView tvNetFail;

  public FragmentAudioBinding(@NonNull ConstraintLayout root, @NonNull TextView btnRetry,
      @NonNull FastScrollRecyclerView fastScrollView, @NonNull LinearLayoutCompat llNotNetWork,
      @NonNull ProgressBar loadingBar, @NonNull TextView tvNetFail) {
    this.root = root;
    this.btnRetry = btnRetry;
    this.fastScrollView = fastScrollView;
    this.llNotNetWork = llNotNetWork;
    this.loadingBar = loadingBar;
    this.tvNetFail = tvNetFail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached view: with no parent, the inflater has nothing to build the root's
    // layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for the root; attaching is
    // left to the next step so that the returned view is the inflated root, not parent.
    View root = inflater.inflate(R.layout.fragment_audio, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAudioBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a failure reports which one is missing.
    int id;
    // Lookups run in field order and stop at the first null, leaving id on that view for the error
    // message.
    missingId: {
      id = R.id.btnRetry;
      TextView btnRetry = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.fastScrollView;
      FastScrollRecyclerView fastScrollView = (FastScrollRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (fastScrollView == null) {
        break missingId;
      }

      id = R.id.llNotNetWork;
      LinearLayoutCompat llNotNetWork = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (llNotNetWork == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      ProgressBar loadingBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.tvNetFail;
      TextView tvNetFail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNetFail == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentAudioBinding((ConstraintLayout) rootView, btnRetry, fastScrollView,
          llNotNetWork, loadingBar, tvNetFail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
