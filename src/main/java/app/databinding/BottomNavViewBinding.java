/*
 * Binds the bottom_nav_view_layout views, four image views and a tvTabCount text view, onto a
 * parent that the caller supplies. inflate adds the layout's views into that parent and then binds
 * the parent itself, so rootView is the caller's container and is never cast. bind resolves each
 * child by id and throws naming the first one that is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.libbase.R;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BottomNavViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView ivCloud;

  @NonNull
  public final ImageView ivHome;

  @NonNull
  public final ImageView ivMy;

  @NonNull
  public final ImageView ivTabCount;

  @NonNull
  public final TextView tvTabCount;

  public BottomNavViewBinding(@NonNull View rootView, @NonNull ImageView ivCloud,
      @NonNull ImageView ivHome, @NonNull ImageView ivMy, @NonNull ImageView ivTabCount,
      @NonNull TextView tvTabCount) {
    this.rootView = rootView;
    this.ivCloud = ivCloud;
    this.ivHome = ivHome;
    this.ivMy = ivMy;
    this.ivTabCount = ivTabCount;
    this.tvTabCount = tvTabCount;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomNavViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails up front with the message "parent" instead of somewhere inside the
    // inflater, because this is the only inflate overload and it needs a container.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a parent given and no attach flag, the inflater attaches the inflated views to parent,
    // which is why the search that follows runs over parent rather than over a returned view.
    inflater.inflate(R.layout.bottom_nav_view_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static BottomNavViewBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivCloud;
      ImageView ivCloud = ViewBindings.findChildViewById(rootView, id);
      if (ivCloud == null) {
        break missingId;
      }

      id = R.id.ivHome;
      ImageView ivHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.ivMy;
      ImageView ivMy = ViewBindings.findChildViewById(rootView, id);
      if (ivMy == null) {
        break missingId;
      }

      id = R.id.ivTabCount;
      ImageView ivTabCount = ViewBindings.findChildViewById(rootView, id);
      if (ivTabCount == null) {
        break missingId;
      }

      id = R.id.tvTabCount;
      TextView tvTabCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTabCount == null) {
        break missingId;
      }

      // rootView is stored as given, as a plain View, so bind accepts any view that contains these
      // five ids.
      return new BottomNavViewBinding(rootView, ivCloud, ivHome, ivMy, ivTabCount, tvTabCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
