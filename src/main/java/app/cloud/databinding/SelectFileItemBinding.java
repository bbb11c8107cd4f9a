/*
 * Inflates the adapter_item_select_file layout and binds its seven required children (cover
 * images, the checkbox images, and the name, time and duration texts) under a ConstraintLayout
 * root. inflate creates the view tree, bind resolves each child id in a fixed order, and the
 * constructor stores the results. A missing child makes bind throw a NullPointerException naming
 * that id, so no instance exists with a null field.
 */
package app.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.cloud.R;
import com.quatelin.libbase.widget.CornerTextView;
import com.quatelin.libbase.widget.QMUIRadiusImageView;

/**
 * An immutable set of view references. Each call to bind or inflate produces a separate instance
 * tied to one view tree.
 */
public final class SelectFileItemBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    public final ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final ImageView imgDirCover;

    @androidx.annotation.NonNull
    public final ImageView ivCheckBox;

    @androidx.annotation.NonNull
    public final ImageView ivNormalCheckBox;

    @androidx.annotation.NonNull
    public final QMUIRadiusImageView llFileCover;

    @androidx.annotation.NonNull
    public final CornerTextView tvDuration;

    @androidx.annotation.NonNull
    public final TextView tvName;

    @androidx.annotation.NonNull
    public final TextView tvTime;

    /**
     * Copies the arguments into fields without checking them. Only bind guarantees they are
     * non-null.
     */
    public SelectFileItemBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
            @androidx.annotation.NonNull ImageView imgDirCover, @androidx.annotation.NonNull ImageView ivCheckBox,
            @androidx.annotation.NonNull ImageView ivNormalCheckBox,
            @androidx.annotation.NonNull QMUIRadiusImageView llFileCover,
            @androidx.annotation.NonNull CornerTextView tvDuration, @androidx.annotation.NonNull TextView tvName,
            @androidx.annotation.NonNull TextView tvTime) {
        this.rootView = rootView;
        this.imgDirCover = imgDirCover;
        this.ivCheckBox = ivCheckBox;
        this.ivNormalCheckBox = ivNormalCheckBox;
        this.llFileCover = llFileCover;
        this.tvDuration = tvDuration;
        this.tvName = tvName;
        this.tvTime = tvTime;
    }

    /**
     * Returns the root given to bind, not a copy.
     */
    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Uses no parent, so the root's XML layout_ attributes are not turned into LayoutParams and
     * the view is returned unattached.
     */
    @androidx.annotation.NonNull
    public static SelectFileItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false. Otherwise addView throws
     * NullPointerException.
     */
    @androidx.annotation.NonNull
    public static SelectFileItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach true would return parent, and bind would search the wrong view.
        // Passing the parent with false keeps the LayoutParams and returns the new root itself.
        View root = inflater.inflate(R.layout.adapter_item_select_file, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static SelectFileItemBinding bind(@androidx.annotation.NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // Each failed lookup breaks out of this block to the error path, with id naming the view
        // that was missing. Since the seven lookups run in order, a layout missing both ivCheckBox
        // and tvTime is reported as missing ivCheckBox.
        missingId: {
            id = R.id.imgDirCover;
            ImageView imgDirCover = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (imgDirCover == null) {
                break missingId;
            }
            id = R.id.ivCheckBox;
            ImageView ivCheckBox = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (ivCheckBox == null) {
                break missingId;
            }
            id = R.id.ivNormalCheckBox;
            ImageView ivNormalCheckBox = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (ivNormalCheckBox == null) {
                break missingId;
            }
            id = R.id.llFileCover;
            QMUIRadiusImageView llFileCover = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (llFileCover == null) {
                break missingId;
            }
            id = R.id.tvDuration;
            CornerTextView tvDuration = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvDuration == null) {
                break missingId;
            }
            id = R.id.tvName;
            TextView tvName = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }
            id = R.id.tvTime;
            TextView tvTime = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }
            // Reached only after all seven views are found. A root that is not a ConstraintLayout
            // throws ClassCastException at this cast.
            return new SelectFileItemBinding((ConstraintLayout) rootView, imgDirCover, ivCheckBox, ivNormalCheckBox,
                    llFileCover, tvDuration, tvName, tvTime);
        }
        // Converts the int id into a package:id/entry name so the message shows, for example,
        // tvName instead of a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
