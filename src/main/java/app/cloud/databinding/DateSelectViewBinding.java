package app.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatelin.cloud.R;
import com.quatelin.cloud.media.fastscroll.DateDragView;

import L9L6L66.L9_2;
import L9L6L66.u67e5LL_2;
import lu67e5u67e59lL6.LLl_2;

/**
 * root is typed View, not a layout class, because this layout is inflated straight into the
 * caller's parent, which then serves as root.
 */
public final class DateSelectViewBinding implements L9_2 {
  @LLl_2
  public final View root;

  @LLl_2
  public final DateDragView dateDragView;

  @LLl_2
  public final TextView tvDays;

  @LLl_2
  public final TextView tvMonths;

  @LLl_2
  public final TextView tvYears;

  public DateSelectViewBinding(@LLl_2 View root, @LLl_2 DateDragView dateDragView,
      @LLl_2 TextView tvDays, @LLl_2 TextView tvMonths, @LLl_2 TextView tvYears) {
    this.root = root;
    this.dateDragView = dateDragView;
    this.tvDays = tvDays;
    this.tvMonths = tvMonths;
    this.tvYears = tvYears;
  }

  @Override
  @LLl_2
  public View getRoot() {
    return root;
  }

  /**
   * The layout's children go directly into parent, and bind then searches all of parent. So root
   * is parent itself, and lookups see every view parent holds. A null parent is rejected up front
   * because there is nowhere to put the views.
   */
  @LLl_2
  public static DateSelectViewBinding inflate(@LLl_2 LayoutInflater inflater,
      @LLl_2 ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this two-argument form attaches the inflated views to it.
    inflater.inflate(R.layout.date_select_view_layout, parent);
    return bind(parent);
  }

  @LLl_2
  public static DateSelectViewBinding bind(@LLl_2 View rootView) {
    // id always holds the view being looked up, so a failure reports which one is missing.
    int id;
    missingId: {
      id = R.id.dateDragView;
      DateDragView dateDragView = (DateDragView) u67e5LL_2.lLll(rootView, id);
      if (dateDragView == null) {
        break missingId;
      }

      id = R.id.tvDays;
      TextView tvDays = (TextView) u67e5LL_2.lLll(rootView, id);
      if (tvDays == null) {
        break missingId;
      }

      id = R.id.tvMonths;
      TextView tvMonths = (TextView) u67e5LL_2.lLll(rootView, id);
      if (tvMonths == null) {
        break missingId;
      }

      id = R.id.tvYears;
      TextView tvYears = (TextView) u67e5LL_2.lLll(rootView, id);
      if (tvYears == null) {
        break missingId;
      }

      return new DateSelectViewBinding(rootView, dateDragView, tvDays, tvMonths, tvYears);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
