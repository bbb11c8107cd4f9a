/*
 * Binds a pop-up layout whose root is a rounded constraint layout holding a close icon and two
 * text actions. Both inflate overloads end in bind, which looks up the three children in order and
 * throws on the first one missing.
 */
package app.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatelin.cloud.R;
import com.quatelin.libbase.widget.CornerConstraintLayout;

public final class PhotosMorePopBinding implements ViewBinding {
    /**
     * Typed as the corner layout rather than a plain ConstraintLayout, so getRoot gives callers
     * the rounded container without a cast.
     */
    @NonNull
    public final com.quatelin.libbase.widget.CornerConstraintLayout rootView;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final TextView tvSelectAll;

    @NonNull
    public final TextView tvSettings;

    public PhotosMorePopBinding(@NonNull com.quatelin.libbase.widget.CornerConstraintLayout rootView,
            @NonNull ImageView ivClose, @NonNull TextView tvSelectAll,
            @NonNull TextView tvSettings) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.tvSelectAll = tvSelectAll;
        this.tvSettings = tvSettings;
    }

    @Override
    @NonNull
    public com.quatelin.libbase.widget.CornerConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PhotosMorePopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PhotosMorePopBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes layout params here; the root is attached below, and only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.photos_more_pop_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PhotosMorePopBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup records its id first, so if tvSelectAll is missing the message names
        // tvSelectAll and tvSettings is never looked up.
        missingId: {
            id = R.id.ivClose;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.tvSelectAll;
            TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectAll == null) {
                break missingId;
            }

            id = R.id.tvSettings;
            TextView tvSettings = ViewBindings.findChildViewById(rootView, id);
            if (tvSettings == null) {
                break missingId;
            }

            // The root must be a CornerConstraintLayout; a tree whose root is a plain layout
            // throws ClassCastException here.
            return new PhotosMorePopBinding((CornerConstraintLayout) rootView, ivClose, tvSelectAll,
                    tvSettings);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message joins a fixed prefix with the resolved resource name of the missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
