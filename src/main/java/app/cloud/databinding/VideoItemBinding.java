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
 * Holds the views of R.layout.adapter_videos_item_layout, each found once by id. The fields are
 * final and set only in the constructor.
 */
public final class VideoItemBinding implements bindingsupport.BoundLayout {
    @annotations.NeverNull
    public final ConstraintLayout rootView;

    @annotations.NeverNull
    public final ImageView ivCheckBox;

    @annotations.NeverNull
    public final QMUIRadiusImageView ivCover;

    @annotations.NeverNull
    public final ImageView ivNormalCheckBox;

    @annotations.NeverNull
    public final LinearLayoutCompat llFolderName;

    @annotations.NeverNull
    public final CornerTextView tvDuration;

    @annotations.NeverNull
    public final TextView tvFileInfo;

    @annotations.NeverNull
    public final TextView tvFileName;

    @annotations.NeverNull
    public final TextView tvFolderName;

    public VideoItemBinding(@annotations.NeverNull ConstraintLayout rootView,
            @annotations.NeverNull ImageView ivCheckBox, @annotations.NeverNull QMUIRadiusImageView ivCover,
            @annotations.NeverNull ImageView ivNormalCheckBox,
            @annotations.NeverNull LinearLayoutCompat llFolderName,
            @annotations.NeverNull CornerTextView tvDuration, @annotations.NeverNull TextView tvFileInfo,
            @annotations.NeverNull TextView tvFileName, @annotations.NeverNull TextView tvFolderName) {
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

    @Override
    @annotations.NeverNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root's layout_ attributes are ignored and the root is returned
     * unattached.
     */
    @annotations.NeverNull
    public static VideoItemBinding inflate(@annotations.NeverNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @annotations.NeverNull
    public static VideoItemBinding inflate(@annotations.NeverNull LayoutInflater inflater,
            @annotations.MaybeNull ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params. Attaching is left to the branch below, so bind
        // always gets the inflated root.
        View root = inflater.inflate(R.layout.adapter_videos_item_layout, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the eight required children in order and stops at the first absent one. rootView
     * has to be a ConstraintLayout; that cast runs only after all lookups pass.
     */
    @annotations.NeverNull
    public static VideoItemBinding bind(@annotations.NeverNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // Leaving by break keeps id set to the failed lookup. A full pass returns and never
        // reaches the throw.
        missingId: {
            id = R.id.ivCheckBox;
            ImageView ivCheckBox = bindingsupport.BoundViews.findChild(rootView, id);
            if (ivCheckBox == null) {
                break missingId;
            }
            id = R.id.ivCover;
            QMUIRadiusImageView ivCover = bindingsupport.BoundViews.findChild(rootView, id);
            if (ivCover == null) {
                break missingId;
            }
            id = R.id.ivNormalCheckBox;
            ImageView ivNormalCheckBox = bindingsupport.BoundViews.findChild(rootView, id);
            if (ivNormalCheckBox == null) {
                break missingId;
            }
            id = R.id.llFolderName;
            LinearLayoutCompat llFolderName = bindingsupport.BoundViews.findChild(rootView, id);
            if (llFolderName == null) {
                break missingId;
            }
            id = R.id.tvDuration;
            CornerTextView tvDuration = bindingsupport.BoundViews.findChild(rootView, id);
            if (tvDuration == null) {
                break missingId;
            }
            id = R.id.tvFileInfo;
            TextView tvFileInfo = bindingsupport.BoundViews.findChild(rootView, id);
            if (tvFileInfo == null) {
                break missingId;
            }
            id = R.id.tvFileName;
            TextView tvFileName = bindingsupport.BoundViews.findChild(rootView, id);
            if (tvFileName == null) {
                break missingId;
            }
            id = R.id.tvFolderName;
            TextView tvFolderName = bindingsupport.BoundViews.findChild(rootView, id);
            if (tvFolderName == null) {
                break missingId;
            }
            return new VideoItemBinding((ConstraintLayout) rootView, ivCheckBox, ivCover, ivNormalCheckBox,
                    llFolderName, tvDuration, tvFileInfo, tvFileName, tvFolderName);
        }
        // Resolves id to its "package:id/entry" name for the message, thrown as
        // NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
