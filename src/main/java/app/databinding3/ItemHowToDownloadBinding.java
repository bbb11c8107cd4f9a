/*
 * Binds the how-to-download item layout. inflate builds the view tree detached from any parent,
 * optionally attaches it, and passes it to bind, which resolves nine child views by ID and stores
 * them with the ConstraintLayout root in final fields. A binding obtained through bind is
 * therefore fully populated, or an exception is thrown instead.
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

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.android.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ItemHowToDownloadBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView contentImg;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final LinearLayoutCompat ltContent;

  @NonNull
  public final LinearLayout ltTitle;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView tvTitle;

  /**
   * Public so the views can be supplied directly, but only bind checks that each one was found;
   * the contentImage argument is stored in the contentImg field.
   */
  public ItemHowToDownloadBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView contentImage, @NonNull ImageView icon, @NonNull ImageView icon1,
      @NonNull ImageView icon2, @NonNull LinearLayoutCompat ltContent,
      @NonNull LinearLayout ltTitle, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull TextView tvTitle) {
    this.root = root;
    this.contentImg = contentImage;
    this.icon = icon;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.ltContent = ltContent;
    this.ltTitle = ltTitle;
    this.text1 = text1;
    this.text2 = text2;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemHowToDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHowToDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // while the returned view stays the layout root; attachToParent with a null parent throws on
    // addView.
    View root = inflater.inflate(R.layout.item_how_to_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHowToDownloadBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return, so id still holds
    // the resource that was not found; checks run in field order, so only the first missing view
    // is named.
    missingId: {
      id = R.id.contentImg;
      // findChildViewById is generic, so the cast to the declared type happens at this assignment
      // and a layout element of another class throws ClassCastException.
      ImageView contentImage = ViewBindings.findChildViewById(rootView, id);
      if (contentImage == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon1;
      ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.icon2;
      ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.ltContent;
      LinearLayoutCompat ltContent = ViewBindings.findChildViewById(rootView, id);
      if (ltContent == null) {
        break missingId;
      }

      id = R.id.ltTitle;
      LinearLayout ltTitle = ViewBindings.findChildViewById(rootView, id);
      if (ltTitle == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast requires the layout's top-level element to be a ConstraintLayout.
      return new ItemHowToDownloadBinding((ConstraintLayout) rootView, contentImage, icon, icon1,
          icon2, ltContent, ltTitle, text1, text2, tvTitle);
    }
    // getResourceName yields the package:type/entry form, so the message names the missing view
    // instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
