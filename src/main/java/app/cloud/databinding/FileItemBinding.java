/*
 * Inflates the adapter_item_file layout and keeps a typed reference to each of its ten required
 * child views, plus the ConstraintLayout root. Both inflate overloads end in bind, which looks up
 * every child by id in a fixed order and only then calls the constructor. If any lookup comes back
 * null, bind stops at that view and throws a NullPointerException that names the resource. Callers
 * therefore get either a binding with every field set or an exception, never a partial binding.
 */
package app.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.cloud.R;
import com.quatelin.libbase.widget.CornerLinearLayout;
import com.quatelin.libbase.widget.CornerTextView;
import com.quatelin.libbase.widget.QMUIRadiusImageView;

/**
 * Every field is final and set once in the constructor. The binding only holds references; the
 * views themselves stay part of the tree under rootView.
 */
public final class FileItemBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    public final ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final ImageView imgDirCover;

    @androidx.annotation.NonNull
    public final ImageView ivCheckBox;

    @androidx.annotation.NonNull
    public final ImageView ivNormalCheckBox;

    @androidx.annotation.NonNull
    public final CornerLinearLayout llDirCover;

    @androidx.annotation.NonNull
    public final QMUIRadiusImageView llFileCover;

    @androidx.annotation.NonNull
    public final LinearLayoutCompat llFolderName;

    @androidx.annotation.NonNull
    public final CornerTextView tvDuration;

    @androidx.annotation.NonNull
    public final TextView tvFolderName;

    @androidx.annotation.NonNull
    public final TextView tvName;

    @androidx.annotation.NonNull
    public final TextView tvTime;

    /**
     * Stores each argument as given and does no null checks of its own. The non-null promise on
     * the fields holds only for instances built through bind.
     */
    public FileItemBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
            @androidx.annotation.NonNull ImageView imgDirCover, @androidx.annotation.NonNull ImageView ivCheckBox,
            @androidx.annotation.NonNull ImageView ivNormalCheckBox,
            @androidx.annotation.NonNull CornerLinearLayout llDirCover,
            @androidx.annotation.NonNull QMUIRadiusImageView llFileCover,
            @androidx.annotation.NonNull LinearLayoutCompat llFolderName,
            @androidx.annotation.NonNull CornerTextView tvDuration, @androidx.annotation.NonNull TextView tvFolderName,
            @androidx.annotation.NonNull TextView tvName, @androidx.annotation.NonNull TextView tvTime) {
        this.rootView = rootView;
        this.imgDirCover = imgDirCover;
        this.ivCheckBox = ivCheckBox;
        this.ivNormalCheckBox = ivNormalCheckBox;
        this.llDirCover = llDirCover;
        this.llFileCover = llFileCover;
        this.llFolderName = llFolderName;
        this.tvDuration = tvDuration;
        this.tvFolderName = tvFolderName;
        this.tvName = tvName;
        this.tvTime = tvTime;
    }

    /**
     * Returns the same ConstraintLayout object that bind received, so it is the view a caller adds
     * to a container or returns as the item view.
     */
    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflater has nothing to build LayoutParams from, so the root's layout_
     * attributes in the XML are not applied and the view stays detached.
     */
    @androidx.annotation.NonNull
    public static FileItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must be non-null, or parent.addView throws
     * NullPointerException.
     */
    @androidx.annotation.NonNull
    public static FileItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to true would return parent instead of the new view, and bind
        // would then search the wrong root. Passing parent with false still lets the root get
        // LayoutParams that match the parent type.
        View root = inflater.inflate(R.layout.adapter_item_file, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static FileItemBinding bind(@androidx.annotation.NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // The labeled block gives one exit for failure. Each break skips the return and goes to
        // the error path with id still holding the id that was not found. Because the order is
        // fixed, only the first missing view is reported: if imgDirCover and tvTime are both
        // absent, the message names imgDirCover.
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
            id = R.id.llDirCover;
            CornerLinearLayout llDirCover = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (llDirCover == null) {
                break missingId;
            }
            id = R.id.llFileCover;
            QMUIRadiusImageView llFileCover = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (llFileCover == null) {
                break missingId;
            }
            id = R.id.llFolderName;
            LinearLayoutCompat llFolderName = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (llFolderName == null) {
                break missingId;
            }
            id = R.id.tvDuration;
            CornerTextView tvDuration = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvDuration == null) {
                break missingId;
            }
            id = R.id.tvFolderName;
            TextView tvFolderName = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvFolderName == null) {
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
            // Reached only after all ten lookups succeed. The cast is the only type check on the
            // root and throws ClassCastException if rootView is not a ConstraintLayout.
            return new FileItemBinding((ConstraintLayout) rootView, imgDirCover, ivCheckBox, ivNormalCheckBox,
                    llDirCover, llFileCover, llFolderName, tvDuration, tvFolderName, tvName, tvTime);
        }
        // getResourceName turns the integer id into text of the form package:id/entry, so a
        // missing tvTime is reported with the entry name tvTime.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null keeps the declared non-null return true on every path
        // that returns.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
