/*
 * Binds the pop_list_item layout: a LinearLayout root with two images, R.id.icon and R.id.ivCheck,
 * and a text R.id.name. inflate builds the tree, attaches it to parent when asked, and calls bind.
 * bind tries the three ids in order and passes the found views by position to the constructor. If
 * any id is missing, bind stops and throws a NullPointerException naming the first missing one.
 */
package app.databinding;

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

import com.quatelin.libbase.R;

/**
 * PopListItem的Binding类
 */
public final class PopListItemBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ImageView ivCheck;

    @NonNull
    public final TextView name;

    /**
     * icon and ivCheck are both ImageView, so their order here must match the call in bind;
     * swapping them compiles but exchanges the two images.
     */
    public PopListItemBinding(@NonNull LinearLayout root, @NonNull ImageView icon,
            @NonNull ImageView ivCheck, @NonNull TextView name) {
        this.root = root;
        this.icon = icon;
        this.ivCheck = ivCheck;
        this.name = name;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static PopListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only; the root is attached afterwards, and only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.pop_list_item, parent, false);
        // A true flag with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopListItemBinding bind(@NonNull View rootView) {
        // The first required view that is not found is reported by its resource name.
        int id;
        missingId: {
            // Ids are tried as icon, ivCheck, name; id keeps the last one tried, which is the one
            // reported on failure.
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.ivCheck;
            ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivCheck == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            // A root that is not a LinearLayout makes this cast throw ClassCastException.
            return new PopListItemBinding((LinearLayout) rootView, icon, ivCheck, name);
        }
        // Example: with icon and ivCheck found but name absent, id still holds R.id.name and the
        // message ends in ":id/name".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
