// Stand-in for the forked PictureSelector (not served): its picker page binding; see the class comment.
package com.luck.picture.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luck.picture.lib.R;

/**
 * Stand-in for the forked PictureSelector's binding of its picker page (layout activity_select):
 * the views SelectActivity uses around the picker's fragment_container.
 */
public final class ActivitySelectBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final ImageView imgClose;
    @NonNull public final LinearLayout layoutTitle;
    @NonNull public final LinearLayout llMediaPermission;
    @NonNull public final LinearLayout llSelectDir;
    @NonNull public final TextView tvDirTitle;
    @NonNull public final TextView tvSelectAll;
    @NonNull public final TextView tvSelectCount;
    @NonNull public final TextView tvSettings;
    @NonNull public final TextView tvToDir;

    private ActivitySelectBinding(@NonNull LinearLayout root, @NonNull ImageView imgClose,
            @NonNull LinearLayout layoutTitle, @NonNull LinearLayout llMediaPermission,
            @NonNull LinearLayout llSelectDir, @NonNull TextView tvDirTitle, @NonNull TextView tvSelectAll,
            @NonNull TextView tvSelectCount, @NonNull TextView tvSettings, @NonNull TextView tvToDir) {
        this.root = root;
        this.imgClose = imgClose;
        this.layoutTitle = layoutTitle;
        this.llMediaPermission = llMediaPermission;
        this.llSelectDir = llSelectDir;
        this.tvDirTitle = tvDirTitle;
        this.tvSelectAll = tvSelectAll;
        this.tvSelectCount = tvSelectCount;
        this.tvSettings = tvSettings;
        this.tvToDir = tvToDir;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivitySelectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySelectBinding bind(@NonNull View rootView) {
        int[] ids = {R.id.imgClose, R.id.layoutTitle, R.id.llMediaPermission, R.id.llSelectDir, R.id.tvDirTitle,
                R.id.tvSelectAll, R.id.tvSelectCount, R.id.tvSettings, R.id.tvToDir};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                String missingId = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        return new ActivitySelectBinding((LinearLayout) rootView, (ImageView) views[0], (LinearLayout) views[1],
                (LinearLayout) views[2], (LinearLayout) views[3], (TextView) views[4], (TextView) views[5],
                (TextView) views[6], (TextView) views[7], (TextView) views[8]);
    }
}
