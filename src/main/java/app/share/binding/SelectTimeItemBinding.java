/*
 * Gives typed access to the image and two text views of one select-time list item. inflate loads
 * the item layout and hands its root to bind. bind finds each child by id in a fixed order and
 * fails on the first one missing. The root is cast to ConstraintLayout only after all three
 * lookups succeed.
 */
package app.share.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.libshare.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * All fields are final and set once; when built through bind, each is a checked non-null view.
 */
public final class SelectTimeItemBinding implements ViewBinding {
  
  @NonNull
  public final ConstraintLayout rootView;
  
  @NonNull
  public final ImageView imgSelect;
  
  @NonNull
  public final TextView tvDesc;
  
  @NonNull
  public final TextView tvTitle;
  
  public SelectTimeItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgSelect,
      @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgSelect = imgSelect;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }
  
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
  
  @NonNull
  public static SelectTimeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached item root that has no parent layout params.
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static SelectTimeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given only for layout params. Attaching happens below, and only when asked; a null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.adapter_item_select_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  
  @NonNull
  public static SelectTimeItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; on a miss, id holds the view that was not found.
    int id;
    missingId: {
      id = R.id.imgSelect;
      ImageView imgSelect = ViewBindings.findChildViewById(rootView, id);
      if (imgSelect == null) {
        break missingId;
      }
      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      // The cast comes after the lookups, so a missing child is reported first; a wrong root type
      // then throws ClassCastException.
      return new SelectTimeItemBinding((ConstraintLayout) rootView, imgSelect, tvDesc, tvTitle);
    }
    // On a miss, id still holds the failed lookup, for example tvDesc if imgSelect was found and
    // tvDesc was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
