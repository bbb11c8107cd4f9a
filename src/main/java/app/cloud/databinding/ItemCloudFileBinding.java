/*
 * Binds a file-row layout with a check-box image, a rounded cover image, a type icon, a link icon,
 * a duration label and two text views. The views are reached by inflating the layout or by binding
 * a view tree that already exists. Both inflate overloads end in bind. bind resolves the seven
 * views in declaration order and throws on the first one that is missing. Two of the fields use
 * custom widget types, so the layout must declare exactly those types.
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
import com.quatelin.libbase.widget.CornerTextView;
import com.quatelin.libbase.widget.QMUIRadiusImageView;

public final class ItemCloudFileBinding implements ViewBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull
    public final ImageView ivCheckBox;

    /**
     * Typed as the library's radius image view rather than ImageView, so any corner settings can
     * be set through this field without a cast.
     */
    @NonNull
    public final QMUIRadiusImageView ivCover;

    @NonNull
    public final ImageView ivImgType;

    @NonNull
    public final ImageView ivSourLink;

    @NonNull
    public final CornerTextView tvDuration;

    @NonNull
    public final TextView tvFileInfo;

    @NonNull
    public final TextView tvFileName;

    public ItemCloudFileBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull ImageView ivCheckBox, @NonNull QMUIRadiusImageView ivCover,
            @NonNull ImageView ivImgType, @NonNull ImageView ivSourLink,
            @NonNull CornerTextView tvDuration, @NonNull TextView tvFileInfo,
            @NonNull TextView tvFileName) {
        this.rootView = rootView;
        this.ivCheckBox = ivCheckBox;
        this.ivCover = ivCover;
        this.ivImgType = ivImgType;
        this.ivSourLink = ivSourLink;
        this.tvDuration = tvDuration;
        this.tvFileInfo = tvFileInfo;
        this.tvFileName = tvFileName;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCloudFileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCloudFileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false and then attaches by hand, so that bind always
        // receives the layout's own root and never the parent.
        View root = inflater.inflate(R.layout.item_cloud_file_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCloudFileBinding bind(@NonNull View rootView) {
        int id;
        // The id variable is set before each lookup so that, after a break, it still names the
        // view not found; with ivImgType missing, the message names ivImgType and the last four
        // lookups are skipped.
        missingId: {
            id = R.id.ivCheckBox;
            ImageView ivCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (ivCheckBox == null) {
                break missingId;
            }

            id = R.id.ivCover;
            // The lookup result is converted to the declared type when it is assigned, so a view
            // with this id but of another type throws ClassCastException here, not a missing-view
            // error.
            QMUIRadiusImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }

            id = R.id.ivImgType;
            ImageView ivImgType = ViewBindings.findChildViewById(rootView, id);
            if (ivImgType == null) {
                break missingId;
            }

            id = R.id.ivSourLink;
            ImageView ivSourLink = ViewBindings.findChildViewById(rootView, id);
            if (ivSourLink == null) {
                break missingId;
            }

            id = R.id.tvDuration;
            // The same type rule holds for the CornerTextView: a plain TextView with this id would
            // fail to convert.
            CornerTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvDuration == null) {
                break missingId;
            }

            id = R.id.tvFileInfo;
            TextView tvFileInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvFileInfo == null) {
                break missingId;
            }

            id = R.id.tvFileName;
            TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
            if (tvFileName == null) {
                break missingId;
            }

            // The constructor runs only when all seven lookups have returned views, and the root
            // must be a ConstraintLayout or the cast throws.
            return new ItemCloudFileBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, ivCheckBox, ivCover, ivImgType, ivSourLink, tvDuration, tvFileInfo, tvFileName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
