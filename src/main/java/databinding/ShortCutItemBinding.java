/*
 * inflate builds the item_short_cut row without attaching it, adds it to parent if attachToParent
 * is set, and hands it to bind. bind resolves shortcutIcon and tvName beneath the root; if either
 * is absent it throws naming only the layout.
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
 * Typed views of item_short_cut: the icon and the name under it.
 */
public final class ShortCutItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView shortcutIcon;
    @NonNull
    public final TextView tvName;

    private ShortCutItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView shortcutIcon, @NonNull TextView tvName) {
        this.rootView = rootView;
        this.shortcutIcon = shortcutIcon;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShortCutItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // A null parent with attachToParent true fails at addView; with false, a null parent only
        // drops the root's layout params.
        View root = inflater.inflate(R.layout.item_short_cut, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShortCutItemBinding bind(@NonNull View rootView) {
        // R.id.tvName is the same constant ItemMostVisitedBinding looks up; each bind searches
        // only under its own root.
        ImageView shortcutIcon = ViewBindings.findChildViewById(rootView, R.id.shortcutIcon);
        TextView tvName = ViewBindings.findChildViewById(rootView, R.id.tvName);
        if (shortcutIcon == null || tvName == null) {
            throw new NullPointerException("Missing required view in item_short_cut");
        }
        // A root other than LinearLayout makes the cast throw.
        return new ShortCutItemBinding((LinearLayout) rootView, shortcutIcon, tvName);
    }
}
