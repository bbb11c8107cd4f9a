package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.browser.R;
import com.quatelin.browser.wdiget.SniffButtonView;

import lu67e5u67e59lL6.LLl_2;
import lu67e5u67e59lL6.lu67e56LLLL9u67e5_2;

public final class FloatVideoBinding implements L9L6L66.L9_2 {
  @LLl_2
  public final ConstraintLayout rootView;

  @LLl_2
  public final SniffButtonView videoButton;

  public FloatVideoBinding(@LLl_2 ConstraintLayout rootView,
      @LLl_2 SniffButtonView videoButton) {
    this.rootView = rootView;
    this.videoButton = videoButton;
  }

  @Override
  @LLl_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @LLl_2
  public static FloatVideoBinding inflate(@LLl_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @LLl_2
  public static FloatVideoBinding inflate(@LLl_2 LayoutInflater inflater,
      @lu67e56LLLL9u67e5_2 ViewGroup parent, boolean attachToParent) {
    // Passing attach false means a parent only supplies layout params. attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.float_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * There is only one required child, so no labelled block is needed. A missing ivVideo throws at
   * once and names that id.
   */
  @LLl_2
  public static FloatVideoBinding bind(@LLl_2 View rootView) {
    int id = R.id.ivVideo;
    SniffButtonView videoButton = L9L6L66.u67e5LL_2.lLll(rootView, id);
    if (videoButton == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a ConstraintLayout, or this cast throws ClassCastException.
    return new FloatVideoBinding((ConstraintLayout) rootView, videoButton);
  }
}
