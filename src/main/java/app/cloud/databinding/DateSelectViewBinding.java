/*
 * Gives typed access to a drag view and three text views of a date selector layout. inflate adds
 * the layout's views to a caller-given parent and hands that same parent to bind. bind looks up
 * each required child by id below it, and the parent itself becomes the binding's root.
 */
package app.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatelin.cloud.R;
import com.quatelin.cloud.media.fastscroll.DateDragView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;

public final class DateSelectViewBinding implements ViewBinding {
  @NonNull
  public final View root;

  @NonNull
  public final DateDragView dateDragView;

  @NonNull
  public final TextView tvDays;

  @NonNull
  public final TextView tvMonths;

  @NonNull
  public final TextView tvYears;

  public DateSelectViewBinding(@NonNull View root, @NonNull DateDragView dateDragView,
      @NonNull TextView tvDays, @NonNull TextView tvMonths, @NonNull TextView tvYears) {
    this.root = root;
    this.dateDragView = dateDragView;
    this.tvDays = tvDays;
    this.tvMonths = tvMonths;
    this.tvYears = tvYears;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static DateSelectViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the two-argument inflate attaches the layout's views straight
    // into it, and bind then uses parent, not a newly inflated view, as the root for every lookup.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.date_select_view_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static DateSelectViewBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a failure reports which one is missing.
    int id;
    // Lookups run in field order and the first null breaks out with id still set to that view; if
    // tvDays and tvYears were both absent, the message would name tvDays.
    missingId: {
      id = R.id.dateDragView;
      DateDragView dateDragView = (DateDragView) ViewBindings.findChildViewById(rootView, id);
      if (dateDragView == null) {
        break missingId;
      }

      id = R.id.tvDays;
      TextView tvDays = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDays == null) {
        break missingId;
      }

      id = R.id.tvMonths;
      TextView tvMonths = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMonths == null) {
        break missingId;
      }

      id = R.id.tvYears;
      TextView tvYears = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvYears == null) {
        break missingId;
      }

      return new DateSelectViewBinding(rootView, dateDragView, tvDays, tvMonths, tvYears);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
