package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.browser.R;

import lu67e5u67e59lL6.LLl_2;
import lu67e5u67e59lL6.lu67e56LLLL9u67e5_2;

/**
 * Holds the views of one history-record row. After bind succeeds every field is non-null and is
 * fixed for the binding's lifetime.
 */
public final class HistoryRecordItemBinding implements L9L6L66.L9_2 {
  @LLl_2
  public final LinearLayout rootView;

  @LLl_2
  public final ImageView checkBox;

  @LLl_2
  public final ImageView hisIcon;

  @LLl_2
  public final LinearLayout llImg;

  @LLl_2
  public final View tvLine;

  @LLl_2
  public final TextView tvTime;

  @LLl_2
  public final TextView tvTitle;

  @LLl_2
  public final TextView tvUrl;

  /**
   * Arguments are positional. checkBox and hisIcon are both ImageView, and tvTime, tvTitle and
   * tvUrl are all TextView, so swapping two of them still compiles but wires the wrong view.
   */
  public HistoryRecordItemBinding(@LLl_2 LinearLayout rootView, @LLl_2 ImageView checkBox,
      @LLl_2 ImageView hisIcon, @LLl_2 LinearLayout llImg, @LLl_2 View tvLine,
      @LLl_2 TextView tvTime, @LLl_2 TextView tvTitle, @LLl_2 TextView tvUrl) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.hisIcon = hisIcon;
    this.llImg = llImg;
    this.tvLine = tvLine;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvUrl = tvUrl;
  }

  @Override
  @LLl_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @LLl_2
  public static HistoryRecordItemBinding inflate(@LLl_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @LLl_2
  public static HistoryRecordItemBinding inflate(@LLl_2 LayoutInflater inflater,
      @lu67e56LLLL9u67e5_2 ViewGroup parent, boolean attachToParent) {
    // Attach is always false here and the view is added by hand below, so bind receives the
    // layout's own root. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.adapter_item_web_history_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @LLl_2
  public static HistoryRecordItemBinding bind(@LLl_2 View rootView) {
    // Looks up each child view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.ivCheckBox;
      ImageView checkBox = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // The field hisIcon is filled from id ivIcon, and checkBox from ivCheckBox.
      id = R.id.ivIcon;
      ImageView hisIcon = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (hisIcon == null) {
        break missingId;
      }

      id = R.id.llImg;
      LinearLayout llImg = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (llImg == null) {
        break missingId;
      }

      id = R.id.tvLine;
      View tvLine = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvLine == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUrl;
      TextView tvUrl = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvUrl == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
      return new HistoryRecordItemBinding((LinearLayout) rootView, checkBox, hisIcon, llImg, tvLine,
          tvTime, tvTitle, tvUrl);
    }
    // Resource names read as package:id/entry. A row without its URL text, for example, reports an
    // id ending in id/tvUrl.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
