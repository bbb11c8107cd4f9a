/*
 * Binds an inflated search bar layout, a ConstraintLayout root with a rounded-corner edit area, an
 * EditText, a close image and a cancel text, to final fields. inflate builds the view tree and
 * hands it to bind. bind resolves four children in a fixed order and throws on the first one
 * missing. searchContainer is the root itself, so root and searchContainer are the same view.
 */
package app.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.libbase.R;
import com.quatelin.libbase.widget.CornerConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class SearchBarInputBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final CornerConstraintLayout ltEdit;

    @NonNull
    public final ConstraintLayout searchContainer;

    @NonNull
    public final ImageView searchCloseBtn;

    @NonNull
    public final EditText searchSrcText;

    @NonNull
    public final TextView tvCancel;

    public SearchBarInputBinding(@NonNull ConstraintLayout root,
        @NonNull CornerConstraintLayout ltEdit, @NonNull ConstraintLayout searchContainer,
        @NonNull ImageView searchCloseBtn, @NonNull EditText searchSrcText,
        @NonNull TextView tvCancel) {
        this.root = root;
        this.ltEdit = ltEdit;
        this.searchContainer = searchContainer;
        this.searchCloseBtn = searchCloseBtn;
        this.searchSrcText = searchSrcText;
        this.tvCancel = tvCancel;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static SearchBarInputBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchBarInputBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Only layout parameters come from parent; attaching happens below, and attachToParent
        // true then needs a non-null parent.
        var root = inflater.inflate(R.layout.search_view_bar_input, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchBarInputBinding bind(@NonNull View view) {
        // id holds the view currently looked up, so a missing one can be named in the exception.
        int id;
        // The lookup order is ltEdit, search_close_btn, search_src_text, tvCancel, so when several
        // are missing only the first of these is reported.
        id = R.id.ltEdit;
        var ltEdit = (CornerConstraintLayout)ViewBindings.findChildViewById(view, id);
        if(ltEdit != null) {
            // searchContainer is taken from the root by a cast rather than looked up, so it cannot
            // be missing, but a root that is not a ConstraintLayout throws ClassCastException.
            var searchContainer = (ConstraintLayout)view;
            id = R.id.search_close_btn;
            var searchCloseBtn = (ImageView)ViewBindings.findChildViewById(view, id);
            if(searchCloseBtn != null) {
                id = R.id.search_src_text;
                // The cast requires the search_src_text view to be an EditText; any other view
                // type there throws ClassCastException.
                var searchSrcText = (EditText)ViewBindings.findChildViewById(view, id);
                if(searchSrcText != null) {
                    id = R.id.tvCancel;
                    var tvCancel = (TextView)ViewBindings.findChildViewById(view, id);
                    if(tvCancel != null) {
                        // The root is cast once more for the root field, giving it the same object
                        // as searchContainer.
                        return new SearchBarInputBinding((ConstraintLayout)view, ltEdit, searchContainer, searchCloseBtn, searchSrcText, tvCancel);
                    }
                }
            }
        }
        // id still holds the failed lookup; for example, a missing search_close_btn leaves id as
        // R.id.search_close_btn.
        var resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
