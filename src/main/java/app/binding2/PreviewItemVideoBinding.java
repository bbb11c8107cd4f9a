/*
 * Gives typed access to the preview_item_video layout. inflate builds the view tree and hands its
 * root to bind. bind finds the tvPlayFail child, casts the root to ConstraintLayout and wraps
 * both. If the child is absent, bind throws a NullPointerException naming that resource.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.media.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PreviewItemVideoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView playFailView;

  public PreviewItemVideoBinding(@NonNull ConstraintLayout root,
      @NonNull TextView playFailView) {
    this.root = root;
    this.playFailView = playFailView;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PreviewItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewItemVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so bind runs on the layout's own root; when attachToParent is
    // true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.preview_item_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewItemVideoBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a missing view breaks out to the error path, which reports the id still held
    // in id.
    missingId: {
      id = R.id.tvPlayFail;
      TextView playFailView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (playFailView == null) {
        break missingId;
      }

      return new PreviewItemVideoBinding((ConstraintLayout) rootView, playFailView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
