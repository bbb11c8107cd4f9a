/*
 * Holds typed references to a checkbox and a text view inside one item_set_language row. bind
 * finds both children by id and throws with the resource name of the missing id if either is
 * absent.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.my.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ItemSetLanguageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox chkLanguage;

  @NonNull
  public final TextView tvLanguage;

  public ItemSetLanguageBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox chkLanguage, @NonNull TextView tvLanguage) {
    this.rootView = rootView;
    this.chkLanguage = chkLanguage;
    this.tvLanguage = tvLanguage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSetLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the returned row carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSetLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_set_language, parent, false);
    // parent must be non-null here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSetLanguageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The resource id is chk_language while the field is chkLanguage, so an error for this view
      // names chk_language.
      id = R.id.chk_language;
      CheckBox chkLanguage = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (chkLanguage == null) {
        break missingId;
      }

      id = R.id.tvLanguage;
      TextView tvLanguage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root in item_set_language.
      return new ItemSetLanguageBinding((ConstraintLayout) rootView, chkLanguage, tvLanguage);
    }
    // The name comes from the id left over from the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
