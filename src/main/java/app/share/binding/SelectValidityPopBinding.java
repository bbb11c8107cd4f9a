package app.share.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.libbase.widget.CornerConstraintLayout;
import com.quatelin.libshare.R;

import lu67e5u67e59lL6.LLl_2;
import lu67e5u67e59lL6.lu67e56LLLL9u67e5_2;

public final class SelectValidityPopBinding implements L9L6L66.L9_2 {
  
  @LLl_2
  public final CornerConstraintLayout rootView;
  
  @LLl_2
  public final ImageView imgPopClose;
  
  @LLl_2
  public final CornerConstraintLayout rootLayout;
  
  @LLl_2
  public final RecyclerView rySelectTime;
  
  @LLl_2
  public final TextView tvSelectTimeTitle;
  
  public SelectValidityPopBinding(@LLl_2 CornerConstraintLayout rootView, @LLl_2 ImageView imgPopClose,
      @LLl_2 CornerConstraintLayout rootLayout, @LLl_2 RecyclerView rySelectTime,
      @LLl_2 TextView tvSelectTimeTitle) {
    this.rootView = rootView;
    this.imgPopClose = imgPopClose;
    this.rootLayout = rootLayout;
    this.rySelectTime = rySelectTime;
    this.tvSelectTimeTitle = tvSelectTimeTitle;
  }
  
  @Override
  @LLl_2
  public CornerConstraintLayout getRoot() {
    return rootView;
  }
  
  @LLl_2
  public static SelectValidityPopBinding inflate(@LLl_2 LayoutInflater inflater) {
    // With no parent, the popup root's XML layout params are not applied.
    return inflate(inflater, null, false);
  }
  
  @LLl_2
  public static SelectValidityPopBinding inflate(@LLl_2 LayoutInflater inflater,
      @lu67e56LLLL9u67e5_2 ViewGroup parent, boolean attachToParent) {
    // The parent is given so the root's layout params resolve, but attaching happens only through
    // addView below.
    View root = inflater.inflate(R.layout.pop_layout_select_validity_time, parent, false);
    // A null parent together with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  
  @LLl_2
  public static SelectValidityPopBinding bind(@LLl_2 View rootView) {
    // Looks up each required child in turn; on a miss, id holds the view that was not found.
    int id;
    missingId: {
      // The order of these lookups decides which missing ID the exception reports.
      id = R.id.imgPopClose;
      ImageView imgPopClose = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (imgPopClose == null) {
        break missingId;
      }
      // rootLayout is the root view cast, not a found child. It needs no null check and is the
      // same object as rootView.
      CornerConstraintLayout rootLayout = (CornerConstraintLayout) rootView;
      id = R.id.rySelectTime;
      RecyclerView rySelectTime = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (rySelectTime == null) {
        break missingId;
      }
      id = R.id.tvSelectTimeTitle;
      TextView tvSelectTimeTitle = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvSelectTimeTitle == null) {
        break missingId;
      }
      // A root that is not a CornerConstraintLayout makes this cast throw ClassCastException.
      return new SelectValidityPopBinding((CornerConstraintLayout) rootView, imgPopClose, rootLayout, rySelectTime, tvSelectTimeTitle);
    }
    // Reached only after a break. id is the resource ID of the first child not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
