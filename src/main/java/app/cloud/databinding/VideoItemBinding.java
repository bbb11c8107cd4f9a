/*
 * Inflates the adapter_videos_item_layout layout and holds typed references to its eight required
 * child views, including the cover, two checkbox images, the folder-name container and four text
 * views. Both inflate overloads pass the new root to bind, which resolves the children one at a
 * time and calls the constructor only when all are present. If any child is missing, bind throws a
 * NullPointerException carrying that id's resource name, so a binding is either complete or never
 * created.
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
import com.quatelin.libbase.widget.CornerTextView;
import com.quatelin.libbase.widget.QMUIRadiusImageView;

/**
 * Each field points into the view tree under rootView and is assigned exactly once. The class
 * stores no other state.
 */
public final class VideoItemBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    public final ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final ImageView ivCheckBox;

    @androidx.annotation.NonNull
    public final QMUIRadiusImageView ivCover;

    @androidx.annotation.NonNull
    public final ImageView ivNormalCheckBox;

    @androidx.annotation.NonNull
    public final LinearLayoutCompat llFolderName;

    @androidx.annotation.NonNull
    public final CornerTextView tvDuration;

    @androidx.annotation.NonNull
    public final TextView tvFileInfo;

    @androidx.annotation.NonNull
    public final TextView tvFileName;

    @androidx.annotation.NonNull
    public final TextView tvFolderName;

    /**
     * Saves the given views without checks. The non-null contract of the fields depends on
     * construction going through bind.
     */
    public VideoItemBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
            @androidx.annotation.NonNull ImageView ivCheckBox, @androidx.annotation.NonNull QMUIRadiusImageView ivCover,
            @androidx.annotation.NonNull ImageView ivNormalCheckBox,
            @androidx.annotation.NonNull LinearLayoutCompat llFolderName,
            @androidx.annotation.NonNull CornerTextView tvDuration, @androidx.annotation.NonNull TextView tvFileInfo,
            @androidx.annotation.NonNull TextView tvFileName, @androidx.annotation.NonNull TextView tvFolderName) {
        this.rootView = rootView;
        this.ivCheckBox = ivCheckBox;
        this.ivCover = ivCover;
        this.ivNormalCheckBox = ivNormalCheckBox;
        this.llFolderName = llFolderName;
        this.tvDuration = tvDuration;
        this.tvFileInfo = tvFileInfo;
        this.tvFileName = tvFileName;
        this.tvFolderName = tvFolderName;
    }

    /**
     * Returns the root that bind received, the top of the item's view tree.
     */
    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Calls the three-argument form with a null parent and no attachment. The root's layout_
     * attributes from the XML are then not applied, because there is no parent to build
     * LayoutParams.
     */
    @androidx.annotation.NonNull
    public static VideoItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must not be null, since addView is called on it.
     */
    @androidx.annotation.NonNull
    public static VideoItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false because inflating with attach true returns parent rather than the
        // item root. Adding the view by hand afterwards keeps the returned reference pointing at
        // the item, and the LayoutParams still match the parent's type.
        View root = inflater.inflate(R.layout.adapter_videos_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static VideoItemBinding bind(@androidx.annotation.NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // A break anywhere in this block jumps to the error path, with id left at the failed
        // lookup's id. For example, if tvFileInfo is absent, five lookups succeed first and
        // tvFileInfo is the one reported, even if tvFileName is also missing.
        missingId: {
            id = R.id.ivCheckBox;
            ImageView ivCheckBox = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (ivCheckBox == null) {
                break missingId;
            }
            id = R.id.ivCover;
            QMUIRadiusImageView ivCover = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }
            id = R.id.ivNormalCheckBox;
            ImageView ivNormalCheckBox = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (ivNormalCheckBox == null) {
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
            id = R.id.tvFileInfo;
            TextView tvFileInfo = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvFileInfo == null) {
                break missingId;
            }
            id = R.id.tvFileName;
            TextView tvFileName = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvFileName == null) {
                break missingId;
            }
            id = R.id.tvFolderName;
            TextView tvFolderName = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvFolderName == null) {
                break missingId;
            }
            // Runs only after all eight lookups succeed. The cast fails with ClassCastException if
            // the root is not a ConstraintLayout.
            return new VideoItemBinding((ConstraintLayout) rootView, ivCheckBox, ivCover, ivNormalCheckBox,
                    llFolderName, tvDuration, tvFileInfo, tvFileName, tvFolderName);
        }
        // Looks up the package:id/entry name for the missing id, so the message reads as a
        // resource name such as tvFolderName.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means every path that returns from bind returns a fully populated binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
