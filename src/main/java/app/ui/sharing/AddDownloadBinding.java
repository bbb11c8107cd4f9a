/*
 * Binds the add-download dialog layout. inflate builds it detached, or adds it by hand to a given
 * parent. bind passes the root to the constructor, which looks up the seven child views by id with
 * findViewById. No check runs in this class, so each field holds whatever that lookup returns.
 */
package app.ui.sharing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quatelin.libparseui.R;

/**
 * View binding of dialog_add_download (AddDownloadDialog): the link field, the paste link and the
 * Download / Save to cloud buttons.
 */
public final class AddDownloadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView tvPaste;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvSaveCloud;

  private AddDownloadBinding(@NonNull LinearLayout rootView, @NonNull View root) {
    this.rootView = rootView;
    this.ivClose = root.findViewById(R.id.ivClose);
    // ivIcon's id comes from another module's R class than the rest, so it must exist in the app's
    // merged resources.
    this.ivIcon = root.findViewById(com.quatelin.browser.R.id.ivIcon);
    this.tvTitle = root.findViewById(R.id.tvTitle);
    this.editText = root.findViewById(R.id.editText);
    this.tvPaste = root.findViewById(R.id.tvPaste);
    this.tvDownload = root.findViewById(R.id.tvDownload);
    this.tvSaveCloud = root.findViewById(R.id.tvSaveCloud);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. Attaching is done below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_add_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddDownloadBinding bind(@NonNull View rootView) {
    // The root is passed twice: once cast to LinearLayout for getRoot, and once as a View for the
    // lookups. A root of any other type throws ClassCastException.
    return new AddDownloadBinding((LinearLayout) rootView, rootView);
  }
}
