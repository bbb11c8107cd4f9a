/*
 * Binds a layout rooted in a ConstraintLayout to typed fields: four text views, a LinearLayout and
 * a ScrollView. inflate builds the layout and passes its root to bind. bind checks each child by
 * id in field order, except rootLayout, which is not looked up but taken from rootView itself. The
 * binding therefore holds the root twice, as root and as rootLayout.
 */
package app.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.cloud.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class PopMenuActionTipsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView defCancel;

  @NonNull
  public final TextView defSubmit;

  @NonNull
  public final LinearLayout llFiles;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ScrollView nesLlFiles;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  public PopMenuActionTipsBinding(@NonNull ConstraintLayout root, @NonNull TextView defCancel,
      @NonNull TextView defSubmit, @NonNull LinearLayout llFiles,
      @NonNull ConstraintLayout rootLayout, @NonNull ScrollView nesLlFiles,
      @NonNull TextView tvContent, @NonNull TextView tvTitle) {
    this.root = root;
    this.defCancel = defCancel;
    this.defSubmit = defSubmit;
    this.llFiles = llFiles;
    this.rootLayout = rootLayout;
    this.nesLlFiles = nesLlFiles;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PopMenuActionTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-based layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopMenuActionTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false still lets the inflater derive layout params from
    // it, while the returned view stays the inflated root.
    View root = inflater.inflate(R.layout.pop_menu_action_tips, parent, false);
    // attachToParent true requires a non-null parent, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopMenuActionTipsBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a failure reports which one is missing.
    int id;
    // Two ids use the underscore names def_cancel and def_submit while their fields are camel
    // case; the error message reports the resource name, so it shows the underscore form.
    missingId: {
      id = R.id.def_cancel;
      TextView defCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (defCancel == null) {
        break missingId;
      }

      id = R.id.def_submit;
      TextView defSubmit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (defSubmit == null) {
        break missingId;
      }

      id = R.id.llFiles;
      LinearLayout llFiles = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llFiles == null) {
        break missingId;
      }

      // rootLayout needs no lookup because it is the top view itself; the cast has no null check,
      // so a root that is not a ConstraintLayout throws ClassCastException before the later
      // lookups run.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.nesLlFiles;
      ScrollView nesLlFiles = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (nesLlFiles == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // root and rootLayout receive the same object, so a change made through either field affects
      // one view.
      return new PopMenuActionTipsBinding((ConstraintLayout) rootView, defCancel, defSubmit,
          llFiles, rootLayout, nesLlFiles, tvContent, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
