/*
 * Binds the home start layout. The two inflate overloads produce a detached view tree, attach it
 * to parent only on request, and route it through bind, which resolves twenty-eight child views by
 * ID before building the binding. The binding keeps those views and the ConstraintLayout root in
 * final fields, giving callers typed access to the player, the masking images and notices, the
 * parabola and transfer-portal widgets, and the top and content containers without repeated
 * lookups. A failed lookup ends in an exception naming the missing resource, so no partially
 * filled binding is returned.
 */
package app.databinding3;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.android.R;
import com.quatelin.libbase.widget.CornerTextView;
import com.quatelin.libbase.widget.ParabolaView;
import com.quatelin.libbase.widget.TransferPortalView;
import com.quatelin.media.video.player.ExamplePlayer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class LayoutHomeStartBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Typed as the media library's ExamplePlayer; bind casts the found view to this type, so the
   * layout element must be that class or a subclass.
   */
  @NonNull
  public final ExamplePlayer gsyExample;

  @NonNull
  public final ImageView imgMaskingFourShape;

  @NonNull
  public final ImageView imgMaskingHand;

  @NonNull
  public final ImageView imgMaskingHandSniff;

  @NonNull
  public final ImageView imgMaskingHandVideo;

  @NonNull
  public final ImageView imgMaskingOneShape;

  @NonNull
  public final ImageView imgMaskingThreeShape;

  @NonNull
  public final ImageView imgMaskingTwoShape;

  @NonNull
  public final ImageView ivMaskBottom;

  @NonNull
  public final ImageView ivMaskingSniffNormal;

  /**
   * Declared as CornerTextView, like tvBrowseUrl and the four notice fields; bind casts to this
   * type, so the layout element for this ID must match.
   */
  @NonNull
  public final CornerTextView ivMaskingSniffNormalCover;

  @NonNull
  public final ImageView ivMaskingTransfer;

  /**
   * A container separate from root whose own children, including gsyExample, are still resolved by
   * bind through their IDs.
   */
  @NonNull
  public final ConstraintLayout layoutGsyExample;

  /**
   * Declared as TextView, so bind accepts any TextView subclass for this ID.
   */
  @NonNull
  public final TextView layoutMaskingEdit;

  @NonNull
  public final ConstraintLayout layoutMaskingRootOne;

  @NonNull
  public final ConstraintLayout layoutMaskingRootTwo;

  @NonNull
  public final ConstraintLayout llContent;

  @NonNull
  public final LinearLayout llTop;

  /**
   * ParabolaView and the TransferPortalView below come from libbase; bind requires each layout
   * element to be exactly that class or a subclass.
   */
  @NonNull
  public final ParabolaView parabolaView;

  @NonNull
  public final TransferPortalView transferView;

  @NonNull
  public final CornerTextView tvBrowseUrl;

  @NonNull
  public final CornerTextView tvMaskingNoticeFour;

  @NonNull
  public final CornerTextView tvMaskingNoticeOne;

  @NonNull
  public final CornerTextView tvMaskingNoticeThree;

  @NonNull
  public final CornerTextView tvMaskingNoticeTwo;

  @NonNull
  public final TextView tvMaskingSign;

  @NonNull
  public final TextView tvMaskingSignTitle;

  /**
   * Declared as plain View, the widest type, so bind accepts any element with this ID and callers
   * get only View methods without a cast.
   */
  @NonNull
  public final View tvVideoMiddle;

  /**
   * Takes every view in field order; bind calls it only after all twenty-eight lookups succeed, so
   * direct callers must give the same non-null guarantee themselves.
   */
  public LayoutHomeStartBinding(@NonNull ConstraintLayout root,
      @NonNull ExamplePlayer gsyExample, @NonNull ImageView imgMaskingFourShape,
      @NonNull ImageView imgMaskingHand, @NonNull ImageView imgMaskingHandSniff,
      @NonNull ImageView imgMaskingHandVideo, @NonNull ImageView imgMaskingOneShape,
      @NonNull ImageView imgMaskingThreeShape, @NonNull ImageView imgMaskingTwoShape,
      @NonNull ImageView ivMaskBottom, @NonNull ImageView ivMaskingSniffNormal,
      @NonNull CornerTextView ivMaskingSniffNormalCover, @NonNull ImageView ivMaskingTransfer,
      @NonNull ConstraintLayout layoutGsyExample, @NonNull TextView layoutMaskingEdit,
      @NonNull ConstraintLayout layoutMaskingRootOne, @NonNull ConstraintLayout layoutMaskingRootTwo,
      @NonNull ConstraintLayout llContent, @NonNull LinearLayout llTop,
      @NonNull ParabolaView parabolaView, @NonNull TransferPortalView transferView,
      @NonNull CornerTextView tvBrowseUrl, @NonNull CornerTextView tvMaskingNoticeFour,
      @NonNull CornerTextView tvMaskingNoticeOne, @NonNull CornerTextView tvMaskingNoticeThree,
      @NonNull CornerTextView tvMaskingNoticeTwo, @NonNull TextView tvMaskingSign,
      @NonNull TextView tvMaskingSignTitle, @NonNull View tvVideoMiddle) {
    this.root = root;
    this.gsyExample = gsyExample;
    this.imgMaskingFourShape = imgMaskingFourShape;
    this.imgMaskingHand = imgMaskingHand;
    this.imgMaskingHandSniff = imgMaskingHandSniff;
    this.imgMaskingHandVideo = imgMaskingHandVideo;
    this.imgMaskingOneShape = imgMaskingOneShape;
    this.imgMaskingThreeShape = imgMaskingThreeShape;
    this.imgMaskingTwoShape = imgMaskingTwoShape;
    this.ivMaskBottom = ivMaskBottom;
    this.ivMaskingSniffNormal = ivMaskingSniffNormal;
    this.ivMaskingSniffNormalCover = ivMaskingSniffNormalCover;
    this.ivMaskingTransfer = ivMaskingTransfer;
    this.layoutGsyExample = layoutGsyExample;
    this.layoutMaskingEdit = layoutMaskingEdit;
    this.layoutMaskingRootOne = layoutMaskingRootOne;
    this.layoutMaskingRootTwo = layoutMaskingRootTwo;
    this.llContent = llContent;
    this.llTop = llTop;
    this.parabolaView = parabolaView;
    this.transferView = transferView;
    this.tvBrowseUrl = tvBrowseUrl;
    this.tvMaskingNoticeFour = tvMaskingNoticeFour;
    this.tvMaskingNoticeOne = tvMaskingNoticeOne;
    this.tvMaskingNoticeThree = tvMaskingNoticeThree;
    this.tvMaskingNoticeTwo = tvMaskingNoticeTwo;
    this.tvMaskingSign = tvMaskingSign;
    this.tvMaskingSignTitle = tvMaskingSignTitle;
    this.tvVideoMiddle = tvVideoMiddle;
  }

  /**
   * Returns the root passed to the constructor; for inflate results this is the view created from
   * the layout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Shortcut for a detached inflate: with no parent, the root's layout params are not generated
   * from any container.
   */
  @NonNull
  public static LayoutHomeStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // while still returning the layout's own root; attachment happens only through addView, which
    // throws if parent is null.
    View root = inflater.inflate(R.layout.layout_home_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeStartBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its resource name.
    int id;
    // Each null lookup breaks out of this labeled block, skipping the return, and id keeps the
    // resource ID of the view that was missing.
    missingId: {
      // Lookups run in field order, so when several views are absent only the first in this
      // sequence is reported.
      id = R.id.gsyExample;
      // findChildViewById is generic, so the cast to ExamplePlayer happens at this assignment; a
      // layout element of another class throws ClassCastException rather than taking the
      // missing-view path.
      ExamplePlayer gsyExample = ViewBindings.findChildViewById(rootView, id);
      if (gsyExample == null) {
        break missingId;
      }

      id = R.id.imgMaskingFourShape;
      ImageView imgMaskingFourShape = ViewBindings.findChildViewById(rootView, id);
      if (imgMaskingFourShape == null) {
        break missingId;
      }

      id = R.id.imgMaskingHand;
      ImageView imgMaskingHand = ViewBindings.findChildViewById(rootView, id);
      if (imgMaskingHand == null) {
        break missingId;
      }

      id = R.id.imgMaskingHandSniff;
      ImageView imgMaskingHandSniff = ViewBindings.findChildViewById(rootView, id);
      if (imgMaskingHandSniff == null) {
        break missingId;
      }

      id = R.id.imgMaskingHandVideo;
      ImageView imgMaskingHandVideo = ViewBindings.findChildViewById(rootView, id);
      if (imgMaskingHandVideo == null) {
        break missingId;
      }

      id = R.id.imgMaskingOneShape;
      ImageView imgMaskingOneShape = ViewBindings.findChildViewById(rootView, id);
      if (imgMaskingOneShape == null) {
        break missingId;
      }

      id = R.id.imgMaskingThreeShape;
      ImageView imgMaskingThreeShape = ViewBindings.findChildViewById(rootView, id);
      if (imgMaskingThreeShape == null) {
        break missingId;
      }

      id = R.id.imgMaskingTwoShape;
      ImageView imgMaskingTwoShape = ViewBindings.findChildViewById(rootView, id);
      if (imgMaskingTwoShape == null) {
        break missingId;
      }

      id = R.id.ivMaskBottom;
      ImageView ivMaskBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivMaskBottom == null) {
        break missingId;
      }

      id = R.id.ivMaskingSniffNormal;
      ImageView ivMaskingSniffNormal = ViewBindings.findChildViewById(rootView, id);
      if (ivMaskingSniffNormal == null) {
        break missingId;
      }

      id = R.id.ivMaskingSniffNormalCover;
      // Cast to CornerTextView, so the layout element for this ID must be one, even though the
      // neighbouring iv lookups are ImageViews.
      CornerTextView ivMaskingSniffNormalCover = ViewBindings.findChildViewById(rootView, id);
      if (ivMaskingSniffNormalCover == null) {
        break missingId;
      }

      id = R.id.ivMaskingTransfer;
      ImageView ivMaskingTransfer = ViewBindings.findChildViewById(rootView, id);
      if (ivMaskingTransfer == null) {
        break missingId;
      }

      id = R.id.layoutGsyExample;
      ConstraintLayout layoutGsyExample = ViewBindings.findChildViewById(rootView, id);
      if (layoutGsyExample == null) {
        break missingId;
      }

      id = R.id.layoutMaskingEdit;
      TextView layoutMaskingEdit = ViewBindings.findChildViewById(rootView, id);
      if (layoutMaskingEdit == null) {
        break missingId;
      }

      id = R.id.layoutMaskingRootOne;
      ConstraintLayout layoutMaskingRootOne = ViewBindings.findChildViewById(rootView, id);
      if (layoutMaskingRootOne == null) {
        break missingId;
      }

      id = R.id.layoutMaskingRootTwo;
      ConstraintLayout layoutMaskingRootTwo = ViewBindings.findChildViewById(rootView, id);
      if (layoutMaskingRootTwo == null) {
        break missingId;
      }

      id = R.id.llContent;
      ConstraintLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.llTop;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.parabolaView;
      // A layout that puts another view class under this ID fails on the cast here, not on the
      // null check.
      ParabolaView parabolaView = ViewBindings.findChildViewById(rootView, id);
      if (parabolaView == null) {
        break missingId;
      }

      id = R.id.transferView;
      TransferPortalView transferView = ViewBindings.findChildViewById(rootView, id);
      if (transferView == null) {
        break missingId;
      }

      id = R.id.tvBrowseUrl;
      CornerTextView tvBrowseUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvBrowseUrl == null) {
        break missingId;
      }

      id = R.id.tvMaskingNoticeFour;
      CornerTextView tvMaskingNoticeFour = ViewBindings.findChildViewById(rootView, id);
      if (tvMaskingNoticeFour == null) {
        break missingId;
      }

      id = R.id.tvMaskingNoticeOne;
      CornerTextView tvMaskingNoticeOne = ViewBindings.findChildViewById(rootView, id);
      if (tvMaskingNoticeOne == null) {
        break missingId;
      }

      id = R.id.tvMaskingNoticeThree;
      CornerTextView tvMaskingNoticeThree = ViewBindings.findChildViewById(rootView, id);
      if (tvMaskingNoticeThree == null) {
        break missingId;
      }

      id = R.id.tvMaskingNoticeTwo;
      CornerTextView tvMaskingNoticeTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvMaskingNoticeTwo == null) {
        break missingId;
      }

      id = R.id.tvMaskingSign;
      TextView tvMaskingSign = ViewBindings.findChildViewById(rootView, id);
      if (tvMaskingSign == null) {
        break missingId;
      }

      id = R.id.tvMaskingSignTitle;
      TextView tvMaskingSignTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMaskingSignTitle == null) {
        break missingId;
      }

      id = R.id.tvVideoMiddle;
      // Typed as View, so this lookup fails only on a missing ID, never on a type mismatch.
      View tvVideoMiddle = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoMiddle == null) {
        break missingId;
      }

      // Reached only when all twenty-eight views resolved; casting rootView requires the layout's
      // top-level element to be a ConstraintLayout, otherwise ClassCastException is thrown.
      return new LayoutHomeStartBinding((ConstraintLayout) rootView, gsyExample,
          imgMaskingFourShape, imgMaskingHand, imgMaskingHandSniff, imgMaskingHandVideo,
          imgMaskingOneShape, imgMaskingThreeShape, imgMaskingTwoShape, ivMaskBottom,
          ivMaskingSniffNormal, ivMaskingSniffNormalCover, ivMaskingTransfer, layoutGsyExample,
          layoutMaskingEdit, layoutMaskingRootOne, layoutMaskingRootTwo, llContent, llTop,
          parabolaView, transferView, tvBrowseUrl, tvMaskingNoticeFour, tvMaskingNoticeOne,
          tvMaskingNoticeThree, tvMaskingNoticeTwo, tvMaskingSign, tvMaskingSignTitle,
          tvVideoMiddle);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message points
    // at the layout entry that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException, so callers of inflate and bind see a missing view as that
    // exception type carrying the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
