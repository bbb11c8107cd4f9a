/*
 * Binds the save_to_cloud_pop_layout popup. Both inflate overloads create the view tree and
 * delegate to bind, which resolves the download and save buttons, the bottom button container, the
 * close icon, a RecyclerView and three text views. bind returns a binding only when every lookup
 * succeeds, otherwise it throws for the first missing id. One field is not a child at all but the
 * root again, so two fields always share one object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.browser.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SaveToCloudBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final TextView btnDownload;

  @NonNull
  public final TextView btnSaveCloud;

  @NonNull
  public final ConstraintLayout clBottomButton;

  @NonNull
  public final ImageView ivClosePop;

  /**
   * Not a child view: bind assigns the root itself here, so multiListView and rootView always
   * refer to the same LinearLayoutCompat.
   */
  @NonNull
  public final LinearLayoutCompat multiListView;

  /**
   * The RecyclerView found under the id R.id.multiListView; the field named multiListView holds
   * the root instead, so code reaching for the list must use this one.
   */
  @NonNull
  public final RecyclerView multiListView1;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvSelectCount;

  @NonNull
  public final TextView tvTotalCount;

  public SaveToCloudBinding(@NonNull LinearLayoutCompat rootView, @NonNull TextView btnDownload,
      @NonNull TextView btnSaveCloud, @NonNull ConstraintLayout clBottomButton,
      @NonNull ImageView ivClosePop, @NonNull LinearLayoutCompat multiListView,
      @NonNull RecyclerView multiListView1, @NonNull TextView tvDesc, @NonNull TextView tvSelectCount,
      @NonNull TextView tvTotalCount) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
    this.btnSaveCloud = btnSaveCloud;
    this.clBottomButton = clBottomButton;
    this.ivClosePop = ivClosePop;
    this.multiListView = multiListView;
    this.multiListView1 = multiListView1;
    this.tvDesc = tvDesc;
    this.tvSelectCount = tvSelectCount;
    this.tvTotalCount = tvTotalCount;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static SaveToCloudBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SaveToCloudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only supplies layout params, and attaching is done
    // by hand below, so passing true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.save_to_cloud_pop_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SaveToCloudBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that an early break leaves it naming the missing view; e.g. if
    // ivClosePop is absent the RecyclerView and the three text views are never checked.
    int id;
    missingId: {
      id = R.id.btnDownload;
      TextView btnDownload = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btnSaveCloud;
      TextView btnSaveCloud = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnSaveCloud == null) {
        break missingId;
      }

      id = R.id.clBottomButton;
      ConstraintLayout clBottomButton = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clBottomButton == null) {
        break missingId;
      }

      id = R.id.ivClosePop;
      ImageView ivClosePop = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClosePop == null) {
        break missingId;
      }

      // Taken straight from rootView with no lookup, so it can never take the missing-id path; a
      // root that is not a LinearLayoutCompat fails here with ClassCastException before the
      // remaining views are checked.
      LinearLayoutCompat multiListView = (LinearLayoutCompat) rootView;

      id = R.id.multiListView;
      RecyclerView multiListView1 = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (multiListView1 == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvSelectCount;
      TextView tvSelectCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSelectCount == null) {
        break missingId;
      }

      id = R.id.tvTotalCount;
      TextView tvTotalCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCount == null) {
        break missingId;
      }

      return new SaveToCloudBinding((LinearLayoutCompat) rootView, btnDownload, btnSaveCloud,
          clBottomButton, ivClosePop, multiListView, multiListView1, tvDesc, tvSelectCount,
          tvTotalCount);
    }
    // getResourceName turns the numeric id into its full name for the message; the failure is
    // raised as a NullPointerException, which is what callers must catch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
