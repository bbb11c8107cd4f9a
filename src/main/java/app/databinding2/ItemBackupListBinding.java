/*
 * Holds typed, final references to the views of one item_backup_list entry: a rounded cover image,
 * a SeekBar and several text views, two of them custom library widgets. inflate creates the tree
 * and passes it to bind. bind checks the seven children in the listed order and builds the binding
 * only when all are present. At the first absent id it throws with that id's resource name.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.libbase.widget.CornerTextView;
import com.quatelin.libbase.widget.QMUIRadiusImageView;
import com.quatelin.my.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ItemBackupListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final QMUIRadiusImageView ivCover;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvCurrentSize;

  @NonNull
  public final CornerTextView tvDuration;

  @NonNull
  public final TextView tvFileInfo;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvTransferInfo;

  public ItemBackupListBinding(@NonNull ConstraintLayout rootView,
      @NonNull QMUIRadiusImageView ivCover, @NonNull SeekBar seekBar,
      @NonNull TextView tvCurrentSize, @NonNull CornerTextView tvDuration,
      @NonNull TextView tvFileInfo, @NonNull TextView tvFileName,
      @NonNull TextView tvTransferInfo) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.seekBar = seekBar;
    this.tvCurrentSize = tvCurrentSize;
    this.tvDuration = tvDuration;
    this.tvFileInfo = tvFileInfo;
    this.tvFileName = tvFileName;
    this.tvTransferInfo = tvTransferInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBackupListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBackupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params at inflation; attachment is handled next.
    View root = inflater.inflate(R.layout.item_backup_list, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBackupListBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the error path can report the id that failed.
    int id;
    missingId: {
      id = R.id.ivCover;
      // If a view with this id has any other class, the cast throws ClassCastException instead of
      // the missing-view error.
      QMUIRadiusImageView ivCover = (QMUIRadiusImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tvCurrentSize;
      TextView tvCurrentSize = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentSize == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      CornerTextView tvDuration = (CornerTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvFileInfo;
      TextView tvFileInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFileInfo == null) {
        break missingId;
      }

      id = R.id.tvFileName;
      TextView tvFileName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tvTransferInfo;
      TextView tvTransferInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTransferInfo == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the root must be a ConstraintLayout for the
      // cast.
      return new ItemBackupListBinding((ConstraintLayout) rootView, ivCover, seekBar, tvCurrentSize,
          tvDuration, tvFileInfo, tvFileName, tvTransferInfo);
    }
    // Converts the numeric id to its full resource name, such as one ending in id/seekBar when the
    // SeekBar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
