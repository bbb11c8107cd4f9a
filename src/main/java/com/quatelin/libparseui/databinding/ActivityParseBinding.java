/*
 * Binds the views of the activity_parse layout. inflate builds the FrameLayout root and adds it to
 * a parent only on request. The constructor then looks up the close image and the analyzing text
 * by id once, so callers read them as plain fields.
 */
package com.quatelin.libparseui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quatelin.libparseui.R;

/** View binding of activity_parse (ParseActivity): the close button and the analyzing countdown. */
public final class ActivityParseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvAnalyzing;

  private ActivityParseBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.ivClose = rootView.findViewById(R.id.ivClose);
    this.tvAnalyzing = rootView.findViewById(R.id.tvAnalyzing);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityParseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityParseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the layout's own root comes back; the add to parent
    // below happens only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_parse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ActivityParseBinding((FrameLayout) root);
  }
}
