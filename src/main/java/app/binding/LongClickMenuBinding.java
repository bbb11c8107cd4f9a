/*
 * Gives typed access to eight views of the pop_webview_long_click layout plus its
 * LinearLayoutCompat root. inflate creates the tree and passes it to bind, which resolves each id
 * in a fixed order. bind either returns a binding with every field set or throws, so callers never
 * see a half-filled binding. The same bind path also serves views inflated elsewhere.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.quatelin.browser.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LongClickMenuBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final TextView copyImageLink;

  @NonNull
  public final TextView copyLink;

  /**
   * Looked up without a cast, so any view type carrying the divider id is accepted, unlike the
   * other fields whose casts fail on a type mismatch.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView downloadImage;

  @NonNull
  public final LinearLayout imageLayout;

  @NonNull
  public final LinearLayout linkLayout;

  @NonNull
  public final TextView shareImage;

  @NonNull
  public final TextView shareLink;

  public LongClickMenuBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView copyImageLink, @NonNull TextView copyLink, @NonNull View divider,
      @NonNull TextView downloadImage, @NonNull LinearLayout imageLayout,
      @NonNull LinearLayout linkLayout, @NonNull TextView shareImage, @NonNull TextView shareLink) {
    this.rootView = rootView;
    this.copyImageLink = copyImageLink;
    this.copyLink = copyLink;
    this.divider = divider;
    this.downloadImage = downloadImage;
    this.imageLayout = imageLayout;
    this.linkLayout = linkLayout;
    this.shareImage = shareImage;
    this.shareLink = shareLink;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LongClickMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LongClickMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the parent only supplies layout params; attachment
    // happens by hand afterwards, and true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.pop_webview_long_click, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LongClickMenuBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so when a check breaks out of the labeled block the
    // message below names exactly that view; e.g. a missing download_image leaves ll_image,
    // ll_link, share_image and share_link unchecked.
    int id;
    missingId: {
      id = R.id.copy_image_link;
      TextView copyImageLink = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (copyImageLink == null) {
        break missingId;
      }

      id = R.id.copy_link;
      TextView copyLink = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (copyLink == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.download_image;
      TextView downloadImage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (downloadImage == null) {
        break missingId;
      }

      // Field names differ from the layout ids here: ll_image is stored as imageLayout and ll_link
      // as linkLayout, so searching the layout for a field name will not find these two.
      id = R.id.ll_image;
      LinearLayout imageLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.ll_link;
      LinearLayout linkLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linkLayout == null) {
        break missingId;
      }

      id = R.id.share_image;
      TextView shareImage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (shareImage == null) {
        break missingId;
      }

      id = R.id.share_link;
      TextView shareLink = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (shareLink == null) {
        break missingId;
      }

      return new LongClickMenuBinding((LinearLayoutCompat) rootView, copyImageLink, copyLink,
          divider, downloadImage, imageLayout, linkLayout, shareImage, shareLink);
    }
    // getResourceName turns the numeric id into its full resource name for the message; a missing
    // view surfaces as NullPointerException, which is the type a caller has to catch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
