/*
 * Binds an inflated loading dialog layout, a rounded-corner root with an image and a text, to
 * final fields. inflate builds the view tree and passes it to bind. bind checks both children in
 * turn and throws if either is absent, so a returned binding always holds both views.
 */
package app.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.libbase.R;
import com.quatelin.libbase.widget.CornerConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class LoadingDialogBinding implements ViewBinding {

    @NonNull
    public final CornerConstraintLayout root;

    @NonNull
    public final ImageView ivLoading;

    @NonNull
    public final TextView tvLoading;

    public LoadingDialogBinding(@NonNull CornerConstraintLayout root,
        @NonNull ImageView ivLoading, @NonNull TextView tvLoading) {
        this.root = root;
        this.ivLoading = ivLoading;
        this.tvLoading = tvLoading;
    }

    @NonNull
    @Override
    public CornerConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        // The parent provides layout parameters only; when attachToParent is true, the root is
        // added below and parent must then be non-null.
        var root = inflater.inflate(R.layout.dialog_loading_layout, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoadingDialogBinding bind(@NonNull View view) {
        // id holds the view currently looked up, so a missing one can be named in the exception.
        int id;
        // ivLoading is checked before tvLoading, so when both are missing only ivLoading is
        // reported.
        id = R.id.ivLoading;
        var ivLoading = (ImageView)ViewBindings.findChildViewById(view, id);
        if(ivLoading != null) {
            id = R.id.tvLoading;
            var tvLoading = (TextView)ViewBindings.findChildViewById(view, id);
            if(tvLoading != null) {
                // The root is cast to CornerConstraintLayout; any other root type throws
                // ClassCastException.
                return new LoadingDialogBinding((CornerConstraintLayout)view, ivLoading, tvLoading);
            }
        }
        // id holds the id of the lookup that returned null, which the message turns into a
        // resource name.
        var resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
