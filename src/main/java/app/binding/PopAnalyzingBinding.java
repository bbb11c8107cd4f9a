package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.quatelin.browser.R;
import com.quatelin.libbase.widget.CornerConstraintLayout;

/**
 * Binding for pop_analyzing, whose root must be a CornerConstraintLayout rather than a plain
 * ConstraintLayout.
 */
public final class PopAnalyzingBinding implements L9L6L66.L9_2 {
  @lu67e5u67e59lL6.LLl_2
  public final CornerConstraintLayout root;

  @lu67e5u67e59lL6.LLl_2
  public final LottieAnimationView lottieAnimationView;

  @lu67e5u67e59lL6.LLl_2
  public final TextView textView;

  public PopAnalyzingBinding(@lu67e5u67e59lL6.LLl_2 CornerConstraintLayout root,
      @lu67e5u67e59lL6.LLl_2 LottieAnimationView lottieAnimationView,
      @lu67e5u67e59lL6.LLl_2 TextView textView) {
    this.root = root;
    this.lottieAnimationView = lottieAnimationView;
    this.textView = textView;
  }

  @Override
  @lu67e5u67e59lL6.LLl_2
  public CornerConstraintLayout getRoot() {
    return root;
  }

  @lu67e5u67e59lL6.LLl_2
  public static PopAnalyzingBinding inflate(@lu67e5u67e59lL6.LLl_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @lu67e5u67e59lL6.LLl_2
  public static PopAnalyzingBinding inflate(@lu67e5u67e59lL6.LLl_2 LayoutInflater inflater,
      @lu67e5u67e59lL6.lu67e56LLLL9u67e5_2 ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root that bind casts.
    View root = inflater.inflate(R.layout.pop_analyzing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @lu67e5u67e59lL6.LLl_2
  public static PopAnalyzingBinding bind(@lu67e5u67e59lL6.LLl_2 View rootView) {
    // id tracks the current lookup so the exception below can name the absent view.
    int id;
    missingId: {
      id = R.id.lottieAnimationView;
      LottieAnimationView lottieAnimationView = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // ClassCastException if the pop_analyzing root is not a CornerConstraintLayout.
      return new PopAnalyzingBinding((CornerConstraintLayout) rootView, lottieAnimationView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
