/*
 * Binds the main screen layout to typed fields. inflate builds the tree detached from any parent,
 * then bind finds nine required children by id and wraps them with the FrameLayout root. The
 * fields cover the content container, the low-space banner and its texts, the download tip with
 * its close icon, the bottom navigation bar and a ViewStub. The stub stays uninflated until a
 * caller inflates it. All lookups run before one combined null check, so the exception names the
 * layout rather than the id that was absent.
 */
package app.databinding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatelin.android.R;
import com.quatelin.libbase.widget.OkBottomNavView;

/**
 * Views of activity_main that MainActivity and MaskController use: the tab container, the
 * low-space banner, the how-to tip, the bottom bar and the stub of the guide mask
 * (layout_home_start).
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final LinearLayout lowSpaceView;

  @NonNull
  public final TextView tvSpaceTip;

  @NonNull
  public final TextView tvSpaceSize;

  @NonNull
  public final TextView tvExpand;

  @NonNull
  public final LinearLayout clHowToDownloadTip;

  @NonNull
  public final ImageView howToDownloadClose;

  @NonNull
  public final OkBottomNavView bottomNavView;

  @NonNull
  public final ViewStub viewStub;

  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flContainer,
      @NonNull LinearLayout lowSpaceView, @NonNull TextView tvSpaceTip,
      @NonNull TextView tvSpaceSize, @NonNull TextView tvExpand,
      @NonNull LinearLayout clHowToDownloadTip, @NonNull ImageView howToDownloadClose,
      @NonNull OkBottomNavView bottomNavView, @NonNull ViewStub viewStub) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.lowSpaceView = lowSpaceView;
    this.tvSpaceTip = tvSpaceTip;
    this.tvSpaceSize = tvSpaceSize;
    this.tvExpand = tvExpand;
    this.clHowToDownloadTip = clHowToDownloadTip;
    this.howToDownloadClose = howToDownloadClose;
    this.bottomNavView = bottomNavView;
    this.viewStub = viewStub;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so the caller sets getRoot() as the content view or adds it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it; attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    FrameLayout flContainer = ViewBindings.findChildViewById(rootView, R.id.flContainer);
    LinearLayout lowSpaceView = ViewBindings.findChildViewById(rootView, R.id.lowSpaceView);
    // Two field names differ from their ids: tvSpaceTip is read from tvLowSpaceTip, and
    // tvSpaceSize from tvShowSpace. Renaming either id in the layout must be mirrored in these two
    // lookups.
    TextView tvSpaceTip = ViewBindings.findChildViewById(rootView, R.id.tvLowSpaceTip);
    TextView tvSpaceSize = ViewBindings.findChildViewById(rootView, R.id.tvShowSpace);
    TextView tvExpand = ViewBindings.findChildViewById(rootView, R.id.tvExpand);
    LinearLayout clHowToDownloadTip = ViewBindings.findChildViewById(rootView, R.id.clHowToDownloadTip);
    ImageView howToDownloadClose = ViewBindings.findChildViewById(rootView, R.id.howToDownloadClose);
    OkBottomNavView bottomNavView = ViewBindings.findChildViewById(rootView, R.id.bottomNavView);
    // Once the stub is inflated it leaves the hierarchy. This field still points to the ViewStub
    // object, not to the view that replaced it.
    ViewStub viewStub = ViewBindings.findChildViewById(rootView, R.id.viewStub);
    // Any null here means the layout lacks an id this binding needs, and no instance is built.
    if (flContainer == null || lowSpaceView == null || tvSpaceTip == null || tvSpaceSize == null
        || tvExpand == null || clHowToDownloadTip == null || howToDownloadClose == null
        || bottomNavView == null || viewStub == null) {
      throw new NullPointerException("Missing required view in activity_main");
    }
    // The root must be a FrameLayout, or the cast throws ClassCastException.
    return new ActivityMainBinding((FrameLayout) rootView, flContainer, lowSpaceView, tvSpaceTip,
        tvSpaceSize, tvExpand, clHowToDownloadTip, howToDownloadClose, bottomNavView, viewStub);
  }
}
