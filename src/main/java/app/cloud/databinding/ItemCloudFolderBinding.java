/*
 * Binds a folder row made of a type icon, a relative layout and two text views, either by
 * inflating the layout or by binding a view tree that already exists. Both inflate overloads end
 * in bind. bind resolves the four views in order and builds an immutable binding, or throws if any
 * one is absent.
 */
package app.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatelin.cloud.R;

public final class ItemCloudFolderBinding implements ViewBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    /**
     * All four view fields are final and non-null once bind returns.
     */
    @NonNull
    public final ImageView ivFolderType;

    @NonNull
    public final RelativeLayout relativeLayout;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvTime;

    public ItemCloudFolderBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull ImageView ivFolderType, @NonNull RelativeLayout relativeLayout,
            @NonNull TextView tvName, @NonNull TextView tvTime) {
        this.rootView = rootView;
        this.ivFolderType = ivFolderType;
        this.relativeLayout = relativeLayout;
        this.tvName = tvName;
        this.tvTime = tvTime;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCloudFolderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCloudFolderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent gives layout params only; attaching is done by hand below, so bind gets this
        // layout's root either way.
        View root = inflater.inflate(R.layout.item_cloudfolder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCloudFolderBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order, ivFolderType first and tvTime last, and the first lookup
        // that returns null ends the block with id still set to the failed id.
        missingId: {
            id = R.id.ivFolderType;
            ImageView ivFolderType = ViewBindings.findChildViewById(rootView, id);
            if (ivFolderType == null) {
                break missingId;
            }

            id = R.id.relativeLayout;
            RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayout == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tvTime;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast to work; the four children have
            // already been checked to be non-null.
            return new ItemCloudFolderBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, ivFolderType,
                    relativeLayout, tvName, tvTime);
        }
        // The numeric id is resolved to its resource name, so the exception message says which
        // view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
