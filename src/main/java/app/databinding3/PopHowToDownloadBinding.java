/*
 * Binds the how-to-download popup layout. inflate builds the tree and, if asked, adds it to a
 * parent. bind collects the close icon, the ViewPager2, the CircleIndicator and the text button
 * under the LinearLayout root. Only the three-argument inflate exists, so callers must always
 * state the parent and whether to attach. Any absent child makes bind throw before an instance
 * exists.
 */
package app.databinding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.quatelin.android.R;
import com.quatelin.libbase.widget.CircleIndicator;

/**
 * Views of pop_how_to_download that HowToDownloadPop uses: close, the pages, their indicator and
 * the next / got-it button.
 */
public final class PopHowToDownloadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final CircleIndicator circleIndicator;

  @NonNull
  public final TextView tvButton;

  private PopHowToDownloadBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull ViewPager2 viewPager, @NonNull CircleIndicator circleIndicator,
      @NonNull TextView tvButton) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.viewPager = viewPager;
    this.circleIndicator = circleIndicator;
    this.tvButton = tvButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopHowToDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. Attaching is done by hand and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.pop_how_to_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopHowToDownloadBinding bind(@NonNull View rootView) {
    ImageView ivClose = ViewBindings.findChildViewById(rootView, R.id.ivClose);
    ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, R.id.viewPager);
    CircleIndicator circleIndicator = ViewBindings.findChildViewById(rootView, R.id.circleIndicator);
    TextView tvButton = ViewBindings.findChildViewById(rootView, R.id.tvButton);
    // All four lookups run first and this one check follows, so the exception names the layout,
    // not which id was absent.
    if (ivClose == null || viewPager == null || circleIndicator == null || tvButton == null) {
      throw new NullPointerException("Missing required view in pop_how_to_download");
    }
    // The root must be a LinearLayout, or the cast throws ClassCastException.
    return new PopHowToDownloadBinding((LinearLayout) rootView, ivClose, viewPager,
        circleIndicator, tvButton);
  }
}
