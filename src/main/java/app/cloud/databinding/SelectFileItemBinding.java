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
 * Holds the views of R.layout.adapter_item_select_file, each found once by id. All fields are
 * final and assigned only in the constructor.
 */
public final class SelectFileItemBinding implements bindingsupport.BoundLayout {
    @annotations.NeverNull
    public final ConstraintLayout rootView;

    @annotations.NeverNull
    public final ImageView imgDirCover;

    @annotations.NeverNull
    public final ImageView ivCheckBox;

    @annotations.NeverNull
    public final ImageView ivNormalCheckBox;

    @annotations.NeverNull
    public final QMUIRadiusImageView llFileCover;

    @annotations.NeverNull
    public final CornerTextView tvDuration;

    @annotations.NeverNull
    public final TextView tvName;

    @annotations.NeverNull
    public final TextView tvTime;

    public SelectFileItemBinding(@annotations.NeverNull ConstraintLayout rootView,
            @annotations.NeverNull ImageView imgDirCover, @annotations.NeverNull ImageView ivCheckBox,
            @annotations.NeverNull ImageView ivNormalCheckBox,
            @annotations.NeverNull QMUIRadiusImageView llFileCover,
            @annotations.NeverNull CornerTextView tvDuration, @annotations.NeverNull TextView tvName,
            @annotations.NeverNull TextView tvTime) {
        this.rootView = rootView;
        this.imgDirCover = imgDirCover;
        this.ivCheckBox = ivCheckBox;
        this.ivNormalCheckBox = ivNormalCheckBox;
        this.llFileCover = llFileCover;
        this.tvDuration = tvDuration;
        this.tvName = tvName;
        this.tvTime = tvTime;
    }

    @Override
    @annotations.NeverNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so root layout_ attributes are dropped and the root comes back
     * unattached.
     */
    @annotations.NeverNull
    public static SelectFileItemBinding inflate(@annotations.NeverNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @annotations.NeverNull
    public static SelectFileItemBinding inflate(@annotations.NeverNull LayoutInflater inflater,
            @annotations.MaybeNull ViewGroup parent, boolean attachToParent) {
        // parent only shapes the layout params. Attaching happens separately, so bind sees the
        // inflated root.
        View root = inflater.inflate(R.layout.adapter_item_select_file, parent, false);
        // A null parent with attachToParent true makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Requires all seven children under rootView and reports the first one missing. The
     * ConstraintLayout cast runs last, after every lookup has passed.
     */
    @annotations.NeverNull
    public static SelectFileItemBinding bind(@annotations.NeverNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // A break carries the failed id to the throw. Success returns from inside the block.
        missingId: {
            id = R.id.imgDirCover;
            ImageView imgDirCover = bindingsupport.BoundViews.findChild(rootView, id);
            if (imgDirCover == null) {
                break missingId;
            }
            id = R.id.ivCheckBox;
            ImageView ivCheckBox = bindingsupport.BoundViews.findChild(rootView, id);
            if (ivCheckBox == null) {
                break missingId;
            }
            id = R.id.ivNormalCheckBox;
            ImageView ivNormalCheckBox = bindingsupport.BoundViews.findChild(rootView, id);
            if (ivNormalCheckBox == null) {
                break missingId;
            }
            id = R.id.llFileCover;
            QMUIRadiusImageView llFileCover = bindingsupport.BoundViews.findChild(rootView, id);
            if (llFileCover == null) {
                break missingId;
            }
            id = R.id.tvDuration;
            CornerTextView tvDuration = bindingsupport.BoundViews.findChild(rootView, id);
            if (tvDuration == null) {
                break missingId;
            }
            id = R.id.tvName;
            TextView tvName = bindingsupport.BoundViews.findChild(rootView, id);
            if (tvName == null) {
                break missingId;
            }
            id = R.id.tvTime;
            TextView tvTime = bindingsupport.BoundViews.findChild(rootView, id);
            if (tvTime == null) {
                break missingId;
            }
            return new SelectFileItemBinding((ConstraintLayout) rootView, imgDirCover, ivCheckBox, ivNormalCheckBox,
                    llFileCover, tvDuration, tvName, tvTime);
        }
        // The resource name, in the form "package:id/entry", makes the NullPointerException
        // message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
