/*
 * Binds the menu action layout, which has four image views and four text views for delete, detail,
 * download and share. It can be created on its own through inflate. It can also be bound to a view
 * already in the tree, as the fragment bindings do with their included menu. bind looks up all
 * eight children in order and throws, naming the first missing id.
 */
package app.transfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.transfer.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for the menu action view layout, created by {inflate} or {bind}.
 */
public final class MenuActionViewBinding implements ViewBinding {

    /**
     * Holds the ConstraintLayout passed to bind; unlike the fragment bindings, there is no second
     * field for the same root.
     */
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ImageView ivDelete;
    @NonNull
    public final ImageView ivDetail;
    @NonNull
    public final ImageView ivDownload;
    @NonNull
    public final ImageView ivShare;
    @NonNull
    public final TextView tvDelete;
    @NonNull
    public final TextView tvDetail;
    @NonNull
    public final TextView tvDownload;
    @NonNull
    public final TextView tvShare;

    /**
     * Images come before texts in this parameter list, which must match the positional call at the
     * end of bind.
     */
    public MenuActionViewBinding(@NonNull ConstraintLayout root, @NonNull ImageView ivDelete,
            @NonNull ImageView ivDetail, @NonNull ImageView ivDownload, @NonNull ImageView
                    ivShare,
            @NonNull TextView tvDelete, @NonNull TextView tvDetail, @NonNull TextView tvDownload,
            @NonNull TextView tvShare) {
        this.root = root;
        this.ivDelete = ivDelete;
        this.ivDetail = ivDetail;
        this.ivDownload = ivDownload;
        this.ivShare = ivShare;
        this.tvDelete = tvDelete;
        this.tvDetail = tvDetail;
        this.tvDownload = tvDownload;
        this.tvShare = tvShare;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static MenuActionViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is inflated unattached and added to parent only when attachToParent is true. That
     * case needs a non-null parent, or addView throws NullPointerException.
     */
    @NonNull
    public static MenuActionViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.menu_action_view_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MenuActionViewBinding bind(@NonNull View rootView) {
        // Any missing view breaks out to report the resource name of its id
        int id;
        // The four images are looked up before the four texts, each in the order delete, detail,
        // download, share. For example, if ivShare and tvShare are both missing, ivShare is
        // reached first and the message names it.
        missingId:
        {id = R.id.ivDelete;
            ImageView ivDelete = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivDelete == null) break missingId;
            id = R.id.ivDetail;
            ImageView ivDetail = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivDetail == null) break missingId;
            id = R.id.ivDownload;
            ImageView ivDownload = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivDownload == null) break missingId;
            id = R.id.ivShare;
            ImageView ivShare = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivShare == null) break missingId;
            id = R.id.tvDelete;
            TextView tvDelete = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDelete == null) break missingId;
            id = R.id.tvDetail;
            TextView tvDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDetail == null) break missingId;
            id = R.id.tvDownload;
            TextView tvDownload = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDownload == null) break missingId;
            id = R.id.tvShare;
            TextView tvShare = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvShare == null) break missingId;
            // The cast to ConstraintLayout happens only after all eight lookups succeed. A root of
            // another type then throws ClassCastException rather than the missing-view message.
            return new MenuActionViewBinding((ConstraintLayout) rootView, ivDelete,
                    ivDetail, ivDownload, ivShare, tvDelete, tvDetail, tvDownload,
                    tvShare);
        }
        // id still holds the id whose lookup returned null; getResourceName expands it to a
        // readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
