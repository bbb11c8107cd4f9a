/*
 * inflate builds the row detached from its parent, attaches it only on request and passes it to
 * bind, which finds both views and wraps them with the root. bind checks the two views together,
 * so its message names only the layout, not the missing id.
 */
package databinding;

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

import com.quatelin.home.R;

/**
 * Typed views of item_most_visited: the icon and the name under it.
 */
public final class ItemMostVisitedBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final TextView tvName;

    private ItemMostVisitedBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon, @NonNull TextView tvName) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMostVisitedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent without attaching keeps its layout params; attachToParent true with a
        // null parent throws at addView.
        View root = inflater.inflate(R.layout.item_most_visited, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMostVisitedBinding bind(@NonNull View rootView) {
        ImageView ivIcon = ViewBindings.findChildViewById(rootView, R.id.ivIcon);
        TextView tvName = ViewBindings.findChildViewById(rootView, R.id.tvName);
        if (ivIcon == null || tvName == null) {
            throw new NullPointerException("Missing required view in item_most_visited");
        }
        // The root must be a LinearLayout, or the cast throws.
        return new ItemMostVisitedBinding((LinearLayout) rootView, ivIcon, tvName);
    }
}
