package app.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import L9L6L66.L9_2;
import L9L6L66.u67e5LL_2;
import lu67e5u67e59lL6.LLl_2;
import lu67e5u67e59lL6.lu67e56LLLL9u67e5_2;

import com.quatelin.cloud.R;
import com.quatelin.libbase.widget.CornerTextView;
import com.quatelin.libbase.widget.QMUIRadiusImageView;

/**
 * Holds the root and the seven child views of item_cloud_file_layout, looked up once in bind so
 * callers never search by id again.
 */
public final class ItemCloudFileBinding implements L9_2 {
    @LLl_2
    public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @LLl_2
    public final ImageView ivCheckBox;

    @LLl_2
    public final QMUIRadiusImageView ivCover;

    @LLl_2
    public final ImageView ivImgType;

    @LLl_2
    public final ImageView ivSourLink;

    @LLl_2
    public final CornerTextView tvDuration;

    @LLl_2
    public final TextView tvFileInfo;

    @LLl_2
    public final TextView tvFileName;

    public ItemCloudFileBinding(@LLl_2 androidx.constraintlayout.widget.ConstraintLayout rootView,
            @LLl_2 ImageView ivCheckBox, @LLl_2 QMUIRadiusImageView ivCover,
            @LLl_2 ImageView ivImgType, @LLl_2 ImageView ivSourLink,
            @LLl_2 CornerTextView tvDuration, @LLl_2 TextView tvFileInfo,
            @LLl_2 TextView tvFileName) {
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
    @LLl_2
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @LLl_2
    public static ItemCloudFileBinding inflate(@LLl_2 LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes get no parent layout params until
        // something adds the view.
        return inflate(inflater, null, false);
    }

    @LLl_2
    public static ItemCloudFileBinding inflate(@LLl_2 LayoutInflater inflater,
            @lu67e56LLLL9u67e5_2 ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false makes inflate return the layout root, which bind needs; the
        // parent only lends layout params. A true attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.item_cloud_file_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @LLl_2
    public static ItemCloudFileBinding bind(@LLl_2 View rootView) {
        int id;
        // Each step assigns id before its lookup, so a break leaves id naming the first view that
        // came back null. Checks run in this order and stop at the first miss.
        missingId: {
            id = R.id.ivCheckBox;
            ImageView ivCheckBox = u67e5LL_2.lLll(rootView, id);
            if (ivCheckBox == null) {
                break missingId;
            }

            id = R.id.ivCover;
            QMUIRadiusImageView ivCover = u67e5LL_2.lLll(rootView, id);
            if (ivCover == null) {
                break missingId;
            }

            id = R.id.ivImgType;
            ImageView ivImgType = u67e5LL_2.lLll(rootView, id);
            if (ivImgType == null) {
                break missingId;
            }

            id = R.id.ivSourLink;
            ImageView ivSourLink = u67e5LL_2.lLll(rootView, id);
            if (ivSourLink == null) {
                break missingId;
            }

            id = R.id.tvDuration;
            CornerTextView tvDuration = u67e5LL_2.lLll(rootView, id);
            if (tvDuration == null) {
                break missingId;
            }

            id = R.id.tvFileInfo;
            TextView tvFileInfo = u67e5LL_2.lLll(rootView, id);
            if (tvFileInfo == null) {
                break missingId;
            }

            id = R.id.tvFileName;
            TextView tvFileName = u67e5LL_2.lLll(rootView, id);
            if (tvFileName == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
            return new ItemCloudFileBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, ivCheckBox, ivCover, ivImgType, ivSourLink, tvDuration, tvFileInfo, tvFileName);
        }
        // Converts the numeric id to its resource name so the exception names the view the layout
        // lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
