/*
 * Binds the item_hot_search layout: a LinearLayoutCompat root holding a required ImageView and a
 * required TextView. inflate builds the view tree and passes it to bind. bind finds each child by
 * id and throws, naming the first one that is absent.
 */
package search.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cz.module_search.R;

public final class ItemHotSearchBinding implements ViewBinding {
    @NonNull
    public final LinearLayoutCompat root;

    @NonNull
    public final ImageView ivIndex;

    @NonNull
    public final TextView tvName;

    public ItemHotSearchBinding(@NonNull LinearLayoutCompat root, @NonNull ImageView ivIndex,
            @NonNull TextView tvName) {
        this.root = root;
        this.ivIndex = ivIndex;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return root;
    }

    @NonNull
    public static ItemHotSearchBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflation with no parent: no layout params come from a container, and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHotSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach; attaching is left to the addView below. A non-null
        // parent is needed when attachToParent is true.
        View root = inflater.inflate(R.layout.item_hot_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHotSearchBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, reported if that view is missing
        int id;
        // ivIndex is checked before tvName, so when both are absent the exception names ivIndex
        // and tvName is never looked up.
        id = R.id.ivIndex;
        ImageView ivIndex = ViewBindings.findChildViewById(rootView, id);
        if (ivIndex != null) {
            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName != null) {
                // The cast requires the layout's top view to be a LinearLayoutCompat; any other
                // type throws ClassCastException.
                return new ItemHotSearchBinding((LinearLayoutCompat) rootView, ivIndex, tvName);
            }
        }
        // The int id held at fall-through is turned into its resource name, so the message
        // identifies which child was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
