/*
 * Binds an inflated progress layout, a rounded-corner root with two images and a text, to final
 * fields. inflate builds the view tree and passes it to bind. bind resolves the children in order
 * and throws on the first one that is absent. The progressLayout field is the root itself, so root
 * and progressLayout are the same view.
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

public final class ProgressBinding implements ViewBinding {

    @NonNull
    public final CornerConstraintLayout root;

    @NonNull
    public final ImageView imgProgress;

    @NonNull
    public final ImageView ivLoading;

    @NonNull
    public final CornerConstraintLayout progressLayout;

    @NonNull
    public final TextView tvProgress;

    public ProgressBinding(@NonNull CornerConstraintLayout root, @NonNull ImageView imgProgress, @NonNull ImageView ivLoading, @NonNull CornerConstraintLayout progressLayout, @NonNull TextView tvProgress) {
        this.root = root;
        this.imgProgress = imgProgress;
        this.ivLoading = ivLoading;
        this.progressLayout = progressLayout;
        this.tvProgress = tvProgress;
    }

    @NonNull
    @Override
    public CornerConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static ProgressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        // parent supplies layout parameters only; the root is attached below when attachToParent
        // is true, which then needs a non-null parent.
        var root = inflater.inflate(R.layout.dg_layout_progress, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressBinding bind(@NonNull View view) {
        // id holds the view currently looked up, so a missing one can be named in the exception.
        int id;
        // The lookup order is imgProgress, ivLoading, then tv_progress_loading_hit, and the first
        // one absent is the one reported.
        id = R.id.imgProgress;
        var imgProgress = (ImageView)ViewBindings.findChildViewById(view, id);
        if(imgProgress != null) {
            id = R.id.ivLoading;
            var ivLoading = (ImageView)ViewBindings.findChildViewById(view, id);
            if(ivLoading != null) {
                // The root is cast again instead of being looked up, so this step cannot fail on
                // absence, only with ClassCastException on a root of another type.
                var progressLayout = (CornerConstraintLayout)view;
                id = R.id.tv_progress_loading_hit;
                var tvProgress = (TextView)ViewBindings.findChildViewById(view, id);
                if(tvProgress != null) {
                    // tvProgress is found under the id tv_progress_loading_hit, so a layout must
                    // use that id for this field.
                    return new ProgressBinding((CornerConstraintLayout)view, imgProgress, ivLoading, progressLayout, tvProgress);
                }
            }
        }
        // id still holds the failed lookup; for example, a missing ivLoading leaves id as
        // R.id.ivLoading.
        var resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
