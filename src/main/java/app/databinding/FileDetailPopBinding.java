/*
 * Turns the file detail popup layout into a binding that holds its close icon, content container
 * and file-name label. Both inflate overloads build the view tree without attaching it, add it to
 * the parent only when asked, and hand it to bind, which finds every required child by id. A
 * binding is returned only when all three children exist, so its fields are never null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatelin.libbase.R;
import com.quatelin.libbase.widget.CornerConstraintLayout;

public final class FileDetailPopBinding implements ViewBinding {
  @NonNull
  public final CornerConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayoutCompat llContent;

  @NonNull
  public final TextView tvFileName;

  public FileDetailPopBinding(@NonNull CornerConstraintLayout rootView,
      @NonNull ImageView ivClose, @NonNull LinearLayoutCompat llContent,
      @NonNull TextView tvFileName) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.llContent = llContent;
    this.tvFileName = tvFileName;
  }

  @Override
  @NonNull
  public CornerConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileDetailPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileDetailPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards means the returned view is always the
    // inflated root, not the parent, and bind then casts that root; the parent still supplies
    // layout params.
    View root = inflater.inflate(R.layout.file_detail_pop_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileDetailPopBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayoutCompat llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tvFileName;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      return new FileDetailPopBinding((CornerConstraintLayout) rootView, ivClose, llContent,
          tvFileName);
    }
    // Only a break reaches this point, and id still holds the lookup that failed; if tvFileName is
    // absent, for example, the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
