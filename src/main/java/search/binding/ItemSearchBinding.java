/*
 * Binds the item_search layout: a ConstraintLayout root with a required ImageView and a required
 * TextView. Both inflate overloads inflate the layout and then defer to bind. bind resolves the
 * children by id in order and throws with the name of the first missing one.
 */
package search.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cz.module_search.R;

public final class ItemSearchBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView ivDelete;

    @NonNull
    public final TextView tvContent;

    public ItemSearchBinding(@NonNull ConstraintLayout root, @NonNull ImageView ivDelete,
            @NonNull TextView tvContent) {
        this.root = root;
        this.ivDelete = ivDelete;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemSearchBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the root carries no container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here; the explicit addView does, which requires a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSearchBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, reported if that view is missing
        int id;
        // Order sets the error message: ivDelete is looked up first, so if both children are gone
        // the reported id is ivDelete.
        id = R.id.ivDelete;
        ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
        if (ivDelete != null) {
            id = R.id.tvContent;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent != null) {
                // The cast requires a ConstraintLayout root; any other type throws
                // ClassCastException before the binding is built.
                return new ItemSearchBinding((ConstraintLayout) rootView, ivDelete, tvContent);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
