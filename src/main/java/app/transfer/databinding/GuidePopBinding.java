/*
 * Gives typed access to the views of guide_pop_layout through final fields, so callers need no
 * lookups of their own. Both inflate overloads build the view tree and pass its root to bind, and
 * bind can also be called on a tree inflated elsewhere. bind looks up the five required children
 * by ID in a fixed order and builds the instance only when all are found. The first missing ID
 * ends the search with a NullPointerException naming that resource.
 */
package app.transfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatelin.libbase.widget.CornerTextView;
import com.quatelin.transfer.R;

/**
 * Typed ViewBinding for R.layout.guide_pop_layout.
 */
public final class GuidePopBinding implements ViewBinding {
  /**
   * The inflated layout's top view, which getRoot returns; bind casts the tree root to this class.
   */
  @NonNull
  public final LinearLayoutCompat root;

  /**
   * Typed as plain View, so a view of any class with this ID binds. The same holds for
   * viewDownItem.
   */
  @NonNull
  public final View bottomView;

  /**
   * Bound from R.id.imgMaskingTwoShape. tvMaskingNoticeTwo comes from R.id.tvMaskingNoticeTwo and
   * viewDownItem from R.id.viewDownItem.
   */
  @NonNull
  public final ImageView imgMaskingTwoShape;

  @NonNull
  public final ConstraintLayout topParentView;

  @NonNull
  public final CornerTextView tvMaskingNoticeTwo;

  @NonNull
  public final View viewDownItem;

  /**
   * Stores the views as given with no checks; bind is the path that checks they exist.
   */
  public GuidePopBinding(@NonNull LinearLayoutCompat root, @NonNull View bottomView,
      @NonNull ImageView imgMaskingTwoShape, @NonNull ConstraintLayout topParentView,
      @NonNull CornerTextView tvMaskingNoticeTwo, @NonNull View viewDownItem) {
    this.root = root;
    this.bottomView = bottomView;
    this.imgMaskingTwoShape = imgMaskingTwoShape;
    this.topParentView = topParentView;
    this.tvMaskingNoticeTwo = tvMaskingNoticeTwo;
    this.viewDownItem = viewDownItem;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no container to be read against
   * and nothing is attached.
   */
  @NonNull
  public static GuidePopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidePopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, while parent
    // still supplies layout parameters; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.guide_pop_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any lookup that returns null breaks out of the labeled block with id still holding the ID just
   * tried. For example, if bottomView is found but imgMaskingTwoShape is not, id is
   * R.id.imgMaskingTwoShape and the message ends with that ID's resource name.
   */
  @NonNull
  public static GuidePopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomView;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.imgMaskingTwoShape;
      ImageView imgMaskingTwoShape = ViewBindings.findChildViewById(rootView, id);
      if (imgMaskingTwoShape == null) {
        break missingId;
      }

      id = R.id.topParentView;
      ConstraintLayout topParentView = ViewBindings.findChildViewById(rootView, id);
      if (topParentView == null) {
        break missingId;
      }

      id = R.id.tvMaskingNoticeTwo;
      CornerTextView tvMaskingNoticeTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvMaskingNoticeTwo == null) {
        break missingId;
      }

      id = R.id.viewDownItem;
      View viewDownItem = ViewBindings.findChildViewById(rootView, id);
      if (viewDownItem == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; a root that is not a LinearLayoutCompat throws
      // ClassCastException here.
      return new GuidePopBinding((LinearLayoutCompat) rootView, bottomView, imgMaskingTwoShape, topParentView, tvMaskingNoticeTwo, viewDownItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
