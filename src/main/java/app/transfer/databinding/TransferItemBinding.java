/*
 * Gives typed access to the views of adapter_transfer_item_layout_new: the ConstraintLayout root
 * and fifteen children found by ID. The inflate overloads create the tree and pass its root to
 * bind, which can also be used on a tree inflated elsewhere. bind resolves the children one by one
 * in a fixed order and calls the constructor only after every lookup has succeeded. The first
 * absent ID ends the search with a NullPointerException naming that resource. Several constructor
 * parameters and fields carry names that differ from their IDs, so the lookup list is the
 * reference for which view lands where.
 */
package app.transfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatelin.libbase.widget.CornerTextView;
import com.quatelin.libbase.widget.QMUIRadiusImageView;
import com.quatelin.libbase.widget.qmui.QMUIPriorityLinearLayout;
import com.quatelin.transfer.R;

/**
 * Typed ViewBinding for R.layout.adapter_transfer_item_layout_new.
 */
public final class TransferItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView ivCheckBox;

  @NonNull
  public final QMUIRadiusImageView ivCover;

  @NonNull
  public final ImageView ivImgType;

  @NonNull
  public final ImageView ivSourLink;

  @NonNull
  public final ImageView ivTransferStatus;

  /**
   * Bound from R.id.llFileName; currentSizeText likewise comes from R.id.tvCurrentSize.
   */
  @NonNull
  public final QMUIPriorityLinearLayout fileNameLayout;

  /**
   * A ConstraintLayout Group helper: bind requires it like any other view, and its visibility
   * applies to the views it references.
   */
  @NonNull
  public final Group progressGroup;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvBadLink;

  @NonNull
  public final TextView currentSizeText;

  @NonNull
  public final CornerTextView tvDuration;

  @NonNull
  public final TextView tvFileInfo;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvRemain;

  @NonNull
  public final TextView transferInfoText;

  /**
   * Parameter names differ from field names (checkBox fills ivCheckBox, badLinkText fills
   * tvBadLink, and so on). Assignment follows argument position, so swapping two parameters of the
   * same type would compile yet mix up the views.
   */
  public TransferItemBinding(@NonNull ConstraintLayout root, @NonNull ImageView checkBox,
      @NonNull QMUIRadiusImageView cover, @NonNull ImageView imgType, @NonNull ImageView sourceLink,
      @NonNull ImageView transferStatus, @NonNull QMUIPriorityLinearLayout fileNameLayout,
      @NonNull Group progressGroup, @NonNull SeekBar seekBar, @NonNull TextView badLinkText,
      @NonNull TextView currentSizeText, @NonNull CornerTextView durationText,
      @NonNull TextView fileInfoText, @NonNull TextView fileNameText, @NonNull TextView remainText,
      @NonNull TextView transferInfoText) {
    this.root = root;
    this.ivCheckBox = checkBox;
    this.ivCover = cover;
    this.ivImgType = imgType;
    this.ivSourLink = sourceLink;
    this.ivTransferStatus = transferStatus;
    this.fileNameLayout = fileNameLayout;
    this.progressGroup = progressGroup;
    this.seekBar = seekBar;
    this.tvBadLink = badLinkText;
    this.currentSizeText = currentSizeText;
    this.tvDuration = durationText;
    this.tvFileInfo = fileInfoText;
    this.tvFileName = fileNameText;
    this.tvRemain = remainText;
    this.transferInfoText = transferInfoText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static TransferItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root that bind needs; addView attaches it on
    // request and throws if parent is null.
    View root = inflater.inflate(R.layout.adapter_transfer_item_layout_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferItemBinding bind(@NonNull View rootView) {
    // id keeps the last ID tried, so after a break it names the missing view. When several views
    // are absent, the first one in this order is reported.
    int id;
    missingId: {
      id = R.id.ivCheckBox;
      ImageView checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.ivCover;
      // The assignment casts to the exact custom class, so a plain ImageView with this ID throws
      // ClassCastException; the same holds for tvDuration as a CornerTextView.
      QMUIRadiusImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.ivImgType;
      ImageView imgType = ViewBindings.findChildViewById(rootView, id);
      if (imgType == null) {
        break missingId;
      }

      id = R.id.ivSourLink;
      ImageView sourceLink = ViewBindings.findChildViewById(rootView, id);
      if (sourceLink == null) {
        break missingId;
      }

      id = R.id.ivTransferStatus;
      ImageView transferStatus = ViewBindings.findChildViewById(rootView, id);
      if (transferStatus == null) {
        break missingId;
      }

      id = R.id.llFileName;
      QMUIPriorityLinearLayout fileNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (fileNameLayout == null) {
        break missingId;
      }

      id = R.id.progressGroup;
      // Group is looked up like any view, so a layout without it fails here even though it draws
      // nothing itself.
      Group progressGroup = ViewBindings.findChildViewById(rootView, id);
      if (progressGroup == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tvBadLink;
      TextView badLinkText = ViewBindings.findChildViewById(rootView, id);
      if (badLinkText == null) {
        break missingId;
      }

      id = R.id.tvCurrentSize;
      TextView currentSizeText = ViewBindings.findChildViewById(rootView, id);
      if (currentSizeText == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      CornerTextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.tvFileInfo;
      TextView fileInfoText = ViewBindings.findChildViewById(rootView, id);
      if (fileInfoText == null) {
        break missingId;
      }

      id = R.id.tvFileName;
      TextView fileNameText = ViewBindings.findChildViewById(rootView, id);
      if (fileNameText == null) {
        break missingId;
      }

      id = R.id.tvRemain;
      TextView remainText = ViewBindings.findChildViewById(rootView, id);
      if (remainText == null) {
        break missingId;
      }

      id = R.id.tvTransferInfo;
      TextView transferInfoText = ViewBindings.findChildViewById(rootView, id);
      if (transferInfoText == null) {
        break missingId;
      }

      // Arguments must follow the constructor's order; the six TextView and four ImageView
      // arguments would compile in any order among themselves.
      return new TransferItemBinding((ConstraintLayout) rootView, checkBox, cover, imgType, sourceLink, transferStatus, fileNameLayout, progressGroup, seekBar, badLinkText, currentSizeText, durationText, fileInfoText, fileNameText, remainText, transferInfoText);
    }
    // getResourceName turns the int into package:type/entry text, so a missing R.id.tvRemain gives
    // a message ending in :id/tvRemain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
