/*
 * Wraps the photos_backup_view_layout layout, whose root is itself a BackupsStatusView, so the
 * binding holds only that root and looks up no children. inflate creates the view and passes it to
 * bind, which casts it.
 */
package app.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quatelin.cloud.R;
import com.quatelin.libbase.widget.BackupsStatusView;

public final class PhotosBackupViewBinding implements ViewBinding {
  @NonNull
  public final BackupsStatusView rootView;

  public PhotosBackupViewBinding(@NonNull BackupsStatusView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public BackupsStatusView getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotosBackupViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotosBackupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.photos_backup_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotosBackupViewBinding bind(@NonNull View rootView) {
    // This null check is the only one bind makes. A view of any other type passes it and then
    // fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PhotosBackupViewBinding((BackupsStatusView) rootView);
  }
}
