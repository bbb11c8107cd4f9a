package app.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.cloud.R;
import com.quatelin.cloud.media.fastscroll.FastScrollRecyclerView;

import L9L6L66.L9_2;
import L9L6L66.u67e5LL_2;
import lu67e5u67e59lL6.LLl_2;
import lu67e5u67e59lL6.lu67e56LLLL9u67e5_2;

/**
 * Wraps fragment_audio. The binding exists only when btnRetry, fastScrollView, llNotNetWork,
 * loadingBar and tvNetFail are all present.
 */
public final class FragmentAudioBinding implements L9_2 {
  @LLl_2
  public final ConstraintLayout root;

  @LLl_2
  public final TextView btnRetry;

  @LLl_2
  public final FastScrollRecyclerView fastScrollView;

  @LLl_2
  public final LinearLayoutCompat llNotNetWork;

  @LLl_2
  public final ProgressBar loadingBar;

  @LLl_2
  public final TextView tvNetFail;

  public FragmentAudioBinding(@LLl_2 ConstraintLayout root, @LLl_2 TextView btnRetry,
      @LLl_2 FastScrollRecyclerView fastScrollView, @LLl_2 LinearLayoutCompat llNotNetWork,
      @LLl_2 ProgressBar loadingBar, @LLl_2 TextView tvNetFail) {
    this.root = root;
    this.btnRetry = btnRetry;
    this.fastScrollView = fastScrollView;
    this.llNotNetWork = llNotNetWork;
    this.loadingBar = loadingBar;
    this.tvNetFail = tvNetFail;
  }

  @Override
  @LLl_2
  public ConstraintLayout getRoot() {
    return root;
  }

  @LLl_2
  public static FragmentAudioBinding inflate(@LLl_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only lends layout params to the inflater. It gains the new view only when
   * attachToParent is true, and then it must not be null.
   */
  @LLl_2
  public static FragmentAudioBinding inflate(@LLl_2 LayoutInflater inflater,
      @lu67e56LLLL9u67e5_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @LLl_2
  public static FragmentAudioBinding bind(@LLl_2 View rootView) {
    // id always holds the view being looked up, so a failure reports which one is missing.
    int id;
    // The first null lookup jumps past the return. A later missing view stays unreported until the
    // earlier one is present.
    missingId: {
      id = R.id.btnRetry;
      TextView btnRetry = (TextView) u67e5LL_2.lLll(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.fastScrollView;
      FastScrollRecyclerView fastScrollView = (FastScrollRecyclerView) u67e5LL_2.lLll(rootView, id);
      if (fastScrollView == null) {
        break missingId;
      }

      id = R.id.llNotNetWork;
      LinearLayoutCompat llNotNetWork = (LinearLayoutCompat) u67e5LL_2.lLll(rootView, id);
      if (llNotNetWork == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      ProgressBar loadingBar = (ProgressBar) u67e5LL_2.lLll(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.tvNetFail;
      TextView tvNetFail = (TextView) u67e5LL_2.lLll(rootView, id);
      if (tvNetFail == null) {
        break missingId;
      }

      // The root cast comes last, so a wrong root type surfaces as ClassCastException only after
      // all five lookups pass.
      return new FragmentAudioBinding((ConstraintLayout) rootView, btnRetry, fastScrollView,
          llNotNetWork, loadingBar, tvNetFail);
    }
    // getResourceName resolves the id against rootView's resources. The resulting message ends
    // with the full name, such as package:id/btnRetry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
