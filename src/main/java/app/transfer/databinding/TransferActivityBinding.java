/*
 * Gives typed access to the views of activity_transfer: a FrameLayout, a LinearLayoutCompat and
 * three TextViews under a LinearLayoutCompat root. The inflate overloads create the tree and pass
 * its root to bind. bind looks up the five children by ID one after another and constructs the
 * binding only once all are present. A missing view stops the lookups with a NullPointerException
 * naming its resource.
 */
package app.transfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatelin.transfer.R;

/**
 * Typed ViewBinding for R.layout.activity_transfer.
 */
public final class TransferActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat root;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final LinearLayoutCompat lowSpaceView;

  @NonNull
  public final TextView tvExpand;

  @NonNull
  public final TextView tvLowSpaceTip;

  @NonNull
  public final TextView tvShowSpace;

  /**
   * Assigns without checks, so callers other than bind must supply the matching views themselves.
   */
  public TransferActivityBinding(@NonNull LinearLayoutCompat root,
      @NonNull FrameLayout flContainer, @NonNull LinearLayoutCompat lowSpaceView,
      @NonNull TextView tvExpand, @NonNull TextView tvLowSpaceTip,
      @NonNull TextView tvShowSpace) {
    this.root = root;
    this.flContainer = flContainer;
    this.lowSpaceView = lowSpaceView;
    this.tvExpand = tvExpand;
    this.tvLowSpaceTip = tvLowSpaceTip;
    this.tvShowSpace = tvShowSpace;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return root;
  }

  @NonNull
  public static TransferActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root that bind expects; addView then attaches
    // it on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferActivityBinding bind(@NonNull View rootView) {
    // id always holds the ID last tried, so after a break it names the missing view; when several
    // views are absent, the lookup order decides which one is reported.
    int id;
    missingId: {
      id = R.id.flContainer;
      // The generic lookup result is cast to the variable's type on assignment, so a view of
      // another class with this ID throws ClassCastException rather than yielding null.
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.lowSpaceView;
      LinearLayoutCompat lowSpaceView = ViewBindings.findChildViewById(rootView, id);
      if (lowSpaceView == null) {
        break missingId;
      }

      id = R.id.tvExpand;
      TextView tvExpand = ViewBindings.findChildViewById(rootView, id);
      if (tvExpand == null) {
        break missingId;
      }

      id = R.id.tvLowSpaceTip;
      TextView tvLowSpaceTip = ViewBindings.findChildViewById(rootView, id);
      if (tvLowSpaceTip == null) {
        break missingId;
      }

      id = R.id.tvShowSpace;
      TextView tvShowSpace = ViewBindings.findChildViewById(rootView, id);
      if (tvShowSpace == null) {
        break missingId;
      }

      // A root of another class than LinearLayoutCompat fails this cast.
      return new TransferActivityBinding((LinearLayoutCompat) rootView, flContainer, lowSpaceView, tvExpand, tvLowSpaceTip, tvShowSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
