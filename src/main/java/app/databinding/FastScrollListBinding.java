/*
 * Binds an inflated fast-scroll layout, a FrameLayout root holding a TextView bar and a
 * DownListView, to final fields. inflate creates the view tree and hands it to bind, which
 * resolves both children or throws, so a returned instance always holds both views.
 */
package app.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quatelin.libbase.R;
import com.quatelin.libbase.widget.DownListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class FastScrollListBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;

    @NonNull
    public final TextView fastBar;

    @NonNull
    public final DownListView recyclerView;

    public FastScrollListBinding(@NonNull FrameLayout root, @NonNull TextView fastBar,
        @NonNull DownListView recyclerView) {
        this.root = root;
        this.fastBar = fastBar;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static FastScrollListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FastScrollListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here; the addView below does the attaching,
        // and with attachToParent true it needs a non-null parent.
        var root = inflater.inflate(R.layout.fast_scroll_recycler_view_layout, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FastScrollListBinding bind(@NonNull View view) {
        // id holds the view currently looked up, so a missing one can be named in the exception.
        int id;
        // The bar is found under the id llFastBar even though the field is fastBar, so a layout
        // without that id fails here even if it has the list.
        id = R.id.llFastBar;
        var fastBar = (TextView)ViewBindings.findChildViewById(view, id);
        if(fastBar != null) {
            id = R.id.recyclerView;
            var recyclerView = (DownListView)ViewBindings.findChildViewById(view, id);
            if(recyclerView != null) {
                // The root is cast to FrameLayout, so a root of another type throws
                // ClassCastException.
                return new FastScrollListBinding((FrameLayout)view, fastBar, recyclerView);
            }
        }
        // id still holds the lookup that failed, so the message names the first missing child, not
        // every missing one.
        var resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
