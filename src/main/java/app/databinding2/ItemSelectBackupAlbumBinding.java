/*
 * Holds direct references to the ConstraintLayout root of the item_select_backup_album layout and
 * its four child views. inflate builds the tree and hands it to bind, which finds ivCheckBox,
 * ivCover, tvSelectAlbumNumber and tvSelectAlbumTitle by ID in that order. The object is built
 * only when all four exist.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatelin.libbase.widget.QMUIRadiusImageView;
import com.quatelin.my.R;

public final class ItemSelectBackupAlbumBinding implements ViewBinding {
  /**
   * The same view instance that bind was given; getRoot returns it as a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCheckBox;

  @NonNull
  public final QMUIRadiusImageView ivCover;

  @NonNull
  public final TextView tvSelectAlbumNumber;

  @NonNull
  public final TextView tvSelectAlbumTitle;

  /**
   * Plain assignment of each reference with no lookup or checks, so direct callers must pass views
   * taken from one tree.
   */
  public ItemSelectBackupAlbumBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCheckBox, @NonNull QMUIRadiusImageView ivCover,
      @NonNull TextView tvSelectAlbumNumber, @NonNull TextView tvSelectAlbumTitle) {
    this.rootView = rootView;
    this.ivCheckBox = ivCheckBox;
    this.ivCover = ivCover;
    this.tvSelectAlbumNumber = tvSelectAlbumNumber;
    this.tvSelectAlbumTitle = tvSelectAlbumTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectBackupAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectBackupAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent create layout params, while
    // attaching is left to attachToParent.
    View root = inflater.inflate(R.layout.item_select_backup_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectBackupAlbumBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks out to the exception code below. For example, if only
    // tvSelectAlbumTitle is missing, three lookups succeed and id ends as R.id.tvSelectAlbumTitle.
    missingId: {
      id = R.id.ivCheckBox;
      ImageView ivCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckBox == null) {
        break missingId;
      }

      id = R.id.ivCover;
      QMUIRadiusImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tvSelectAlbumNumber;
      TextView tvSelectAlbumNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAlbumNumber == null) {
        break missingId;
      }

      id = R.id.tvSelectAlbumTitle;
      TextView tvSelectAlbumTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAlbumTitle == null) {
        break missingId;
      }

      return new ItemSelectBackupAlbumBinding((ConstraintLayout) rootView, ivCheckBox, ivCover,
          tvSelectAlbumNumber, tvSelectAlbumTitle);
    }
    // Converts the failed numeric ID into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
