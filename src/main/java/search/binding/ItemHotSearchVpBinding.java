/*
 * Wraps the item_hot_search_vp layout, whose root view is itself the RecyclerView. No child
 * lookups are needed, and bind only checks for null and casts.
 */
package search.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cz.module_search.R;

public final class ItemHotSearchVpBinding implements ViewBinding {
    @NonNull
    public final RecyclerView root;

    /**
     * Same object as root; both fields point at the inflated view.
     */
    @NonNull
    public final RecyclerView recyclerView;

    public ItemHotSearchVpBinding(@NonNull RecyclerView root,
            @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return root;
    }

    @NonNull
    public static ItemHotSearchVpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHotSearchVpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done only by the addView below, so attachToParent true needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.item_hot_search_vp, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHotSearchVpBinding bind(@NonNull View rootView) {
        // With no child ids to report, a null root is the only failure case here, and it is
        // reported by the parameter name.
        if (rootView == null) {
          throw new NullPointerException("rootView");
        }

        // A root that is not a RecyclerView throws ClassCastException here.
        RecyclerView recyclerView = (RecyclerView) rootView;

        return new ItemHotSearchVpBinding((RecyclerView) rootView, recyclerView);
    }
}
