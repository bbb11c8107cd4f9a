/*
 * Holds typed references to the views of the pop_download_confirm layout. Both inflate overloads
 * build the view tree and hand it to bind, which finds the cancel, download, file name and size
 * text views and returns them with the root. A layout missing any of these ids therefore fails the
 * same way whether it was freshly inflated or passed straight to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatelin.browser.R;
import com.quatelin.libbase.widget.CornerConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DownloadConfirmBinding implements ViewBinding {
  @NonNull
  public final CornerConstraintLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvSize;

  public DownloadConfirmBinding(@NonNull CornerConstraintLayout rootView,
      @NonNull TextView tvCancel, @NonNull TextView tvDownload, @NonNull TextView tvFileName,
      @NonNull TextView tvSize) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvDownload = tvDownload;
    this.tvFileName = tvFileName;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public CornerConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching, so the parent only supplies layout params;
    // attaching is done by hand below, which means passing true with a null parent throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.pop_download_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadConfirmBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so leaving the labeled block early still names the view that
    // was not found; checks stop at the first gap, e.g. if tvDownload is absent, tvFileName and
    // tvSize are never looked up.
    int id;
    missingId: {
      id = R.id.tvCancel;
      TextView tvCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvDownload;
      TextView tvDownload = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tvFileName;
      TextView tvFileName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tvSize;
      TextView tvSize = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a layout whose top view is not a
      // CornerConstraintLayout fails here with ClassCastException after all four views were found.
      return new DownloadConfirmBinding((CornerConstraintLayout) rootView, tvCancel, tvDownload,
          tvFileName, tvSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
