/*
 * Binds one list item layout made of a cover image, two check-box images and two text views,
 * either by inflating the layout or by binding a view tree that already exists. Both inflate
 * overloads end in bind. bind looks up the five views in turn and throws as soon as one is
 * missing. A holder can keep the resulting object and reuse its fields each time the item is
 * drawn.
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

public final class AdapterAudiosItemBinding implements ViewBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull
    public final ImageView ivCheckBox;

    @NonNull
    public final ImageView ivCover;

    @NonNull
    public final ImageView ivNormalCheckBox;

    @NonNull
    public final TextView tvFileInfo;

    @NonNull
    public final TextView tvFileName;

    public AdapterAudiosItemBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull ImageView ivCheckBox, @NonNull ImageView ivCover,
            @NonNull ImageView ivNormalCheckBox, @NonNull TextView tvFileInfo,
            @NonNull TextView tvFileName) {
        this.rootView = rootView;
        this.ivCheckBox = ivCheckBox;
        this.ivCover = ivCover;
        this.ivNormalCheckBox = ivNormalCheckBox;
        this.tvFileInfo = tvFileInfo;
        this.tvFileName = tvFileName;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterAudiosItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Gives a detached root with no parent-derived layout params; the two-argument form is
        // better when a parent is known.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterAudiosItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root gets the right layout params; attaching happens
        // just below, and only when it is asked for.
        View root = inflater.inflate(R.layout.adapter_audios_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterAudiosItemBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of the labeled block skips the constructor call, and id still holds the id
        // of the lookup that failed; if ivCover is missing, ivNormalCheckBox is never looked up.
        missingId: {
            id = R.id.ivCheckBox;
            ImageView ivCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (ivCheckBox == null) {
                break missingId;
            }

            id = R.id.ivCover;
            ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }

            id = R.id.ivNormalCheckBox;
            ImageView ivNormalCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (ivNormalCheckBox == null) {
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

            // The cast requires the root to be a ConstraintLayout; any other root type throws
            // ClassCastException.
            return new AdapterAudiosItemBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, ivCheckBox, ivCover,
                    ivNormalCheckBox, tvFileInfo, tvFileName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The missing view is reported as a NullPointerException, with the resource name from the
        // line above.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
