/*
 * Binds the transfer_portal_view_layout views, two LottieAnimationView instances and a
 * QMUIFontFitTextView tvTaskCount, onto a parent that the caller supplies. inflate adds the
 * layout's views into that parent and then binds the parent itself, so the binding's root is the
 * caller's container, kept as a plain View with no cast. bind fails with the name of the first
 * missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.quatelin.libbase.R;
import com.quatelin.libbase.widget.qmui.QMUIFontFitTextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TransferPortalViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final LottieAnimationView lottieCompleteView;

  @NonNull
  public final LottieAnimationView lottieIngView;

  @NonNull
  public final QMUIFontFitTextView tvTaskCount;

  public TransferPortalViewBinding(@NonNull View rootView,
      @NonNull LottieAnimationView lottieCompleteView, @NonNull LottieAnimationView lottieIngView,
      @NonNull QMUIFontFitTextView tvTaskCount) {
    this.rootView = rootView;
    this.lottieCompleteView = lottieCompleteView;
    this.lottieIngView = lottieIngView;
    this.tvTaskCount = tvTaskCount;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferPortalViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front with the message "parent", since the inflated views need
    // a container to be added to.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Given a parent and no attach flag, the inflater attaches the views to parent, so bind then
    // searches parent for the three ids.
    inflater.inflate(R.layout.transfer_portal_view_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static TransferPortalViewBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Lookups run lottieCompleteView, lottieIngView, tvTaskCount; if only tvTaskCount is absent,
    // id is R.id.tvTaskCount at the break and that name is reported.
    missingId: {
      id = R.id.lottieCompleteView;
      LottieAnimationView lottieCompleteView = ViewBindings.findChildViewById(rootView, id);
      if (lottieCompleteView == null) {
        break missingId;
      }

      id = R.id.lottieIngView;
      LottieAnimationView lottieIngView = ViewBindings.findChildViewById(rootView, id);
      if (lottieIngView == null) {
        break missingId;
      }

      id = R.id.tvTaskCount;
      QMUIFontFitTextView tvTaskCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskCount == null) {
        break missingId;
      }

      return new TransferPortalViewBinding(rootView, lottieCompleteView, lottieIngView,
          tvTaskCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
