/*
 * Gives typed access to the fragment_cloud layout: inflate builds the tree from that resource and
 * passes the root to bind, which looks up eight child views by id and stores them with the
 * ConstraintLayout root in final fields. The binding holds no other state, so a caller inflates
 * once and then reads the fields. bind can also be called on a tree inflated elsewhere, as long as
 * every listed id is present and each view has the declared type.
 */
package app.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatelin.cloud.R;
import com.quatelin.libbase.widget.CornerTextView;

public final class FragmentCloudBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView btnCloudRetry;

  @NonNull
  public final CornerTextView btnLogin;

  @NonNull
  public final ImageView ivAddCloudDownload;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final RecyclerView rvCloud;

  @NonNull
  public final TextView tvNetFail;

  @NonNull
  public final LinearLayoutCompat viewNetError;

  @NonNull
  public final LinearLayoutCompat viewNoLogin;

  /**
   * bind passes views here only after every lookup has succeeded, so a binding built that way has
   * no null fields.
   */
  public FragmentCloudBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnCloudRetry,
      @NonNull CornerTextView btnLogin, @NonNull ImageView ivAddCloudDownload,
      @NonNull ProgressBar loadingBar, @NonNull RecyclerView rvCloud, @NonNull TextView tvNetFail,
      @NonNull LinearLayoutCompat viewNetError, @NonNull LinearLayoutCompat viewNoLogin) {
    this.rootView = rootView;
    this.btnCloudRetry = btnCloudRetry;
    this.btnLogin = btnLogin;
    this.ivAddCloudDownload = ivAddCloudDownload;
    this.loadingBar = loadingBar;
    this.rvCloud = rvCloud;
    this.tvNetFail = tvNetFail;
    this.viewNetError = viewNetError;
    this.viewNoLogin = viewNoLogin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCloudBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCloudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; when attachToParent is true the root is added afterward,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_cloud, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCloudBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // The labeled block lets any null lookup jump past the return with id still holding the
    // failing resource; if rvCloud is absent, for example, id ends as R.id.rvCloud and the three
    // later lookups are skipped.
    missingId: {
      id = R.id.btnCloudRetry;
      TextView btnCloudRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnCloudRetry == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      CornerTextView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.ivAddCloudDownload;
      ImageView ivAddCloudDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivAddCloudDownload == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.rvCloud;
      RecyclerView rvCloud = ViewBindings.findChildViewById(rootView, id);
      if (rvCloud == null) {
        break missingId;
      }

      id = R.id.tvNetFail;
      TextView tvNetFail = ViewBindings.findChildViewById(rootView, id);
      if (tvNetFail == null) {
        break missingId;
      }

      id = R.id.viewNetError;
      LinearLayoutCompat viewNetError = ViewBindings.findChildViewById(rootView, id);
      if (viewNetError == null) {
        break missingId;
      }

      id = R.id.viewNoLogin;
      LinearLayoutCompat viewNoLogin = ViewBindings.findChildViewById(rootView, id);
      if (viewNoLogin == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout, so another root type throws
      // ClassCastException even when all children were found.
      return new FragmentCloudBinding((ConstraintLayout) rootView, btnCloudRetry, btnLogin,
          ivAddCloudDownload, loadingBar, rvCloud, tvNetFail, viewNetError, viewNoLogin);
    }
    // Reached only via break; the id is turned into its full resource name so the exception
    // message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
