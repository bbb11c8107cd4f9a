package app.share.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.libshare.R;

import lu67e5u67e59lL6.LLl_2;
import lu67e5u67e59lL6.lu67e56LLLL9u67e5_2;

public final class SelectTimeItemBinding implements L9L6L66.L9_2 {
  
  @LLl_2
  public final ConstraintLayout rootView;
  
  @LLl_2
  public final ImageView imgSelect;
  
  @LLl_2
  public final TextView tvDesc;
  
  @LLl_2
  public final TextView tvTitle;
  
  public SelectTimeItemBinding(@LLl_2 ConstraintLayout rootView, @LLl_2 ImageView imgSelect,
      @LLl_2 TextView tvDesc, @LLl_2 TextView tvTitle) {
    this.rootView = rootView;
    this.imgSelect = imgSelect;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }
  
  @Override
  @LLl_2
  public ConstraintLayout getRoot() {
    return rootView;
  }
  
  @LLl_2
  public static SelectTimeItemBinding inflate(@LLl_2 LayoutInflater inflater) {
    // A null parent means the root layout params in the item XML are discarded.
    return inflate(inflater, null, false);
  }
  
  @LLl_2
  public static SelectTimeItemBinding inflate(@LLl_2 LayoutInflater inflater,
      @lu67e56LLLL9u67e5_2 ViewGroup parent, boolean attachToParent) {
    // The parent supplies the root's layout params. Attaching is left to the explicit check that
    // follows.
    View root = inflater.inflate(R.layout.adapter_item_select_time, parent, false);
    // Calling with attachToParent true but no parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  
  @LLl_2
  public static SelectTimeItemBinding bind(@LLl_2 View rootView) {
    // Looks up each required child in turn; on a miss, id holds the view that was not found.
    int id;
    missingId: {
      // Lookups run in this order, and the first failure stops the search.
      id = R.id.imgSelect;
      ImageView imgSelect = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (imgSelect == null) {
        break missingId;
      }
      id = R.id.tvDesc;
      TextView tvDesc = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }
      id = R.id.tvTitle;
      TextView tvTitle = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      // Throws ClassCastException if the item layout root is not a ConstraintLayout.
      return new SelectTimeItemBinding((ConstraintLayout) rootView, imgSelect, tvDesc, tvTitle);
    }
    // Only reached through a break. id names the first required child missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
