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

/**
 * Holds the root and five child views of adapter_audios_item_layout, including both ivCheckBox and
 * ivNormalCheckBox, resolved once by bind.
 */
public final class AdapterAudiosItemBinding implements L9_2 {
    @LLl_2
    public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @LLl_2
    public final ImageView ivCheckBox;

    @LLl_2
    public final ImageView ivCover;

    @LLl_2
    public final ImageView ivNormalCheckBox;

    @LLl_2
    public final TextView tvFileInfo;

    @LLl_2
    public final TextView tvFileName;

    public AdapterAudiosItemBinding(@LLl_2 androidx.constraintlayout.widget.ConstraintLayout rootView,
            @LLl_2 ImageView ivCheckBox, @LLl_2 ImageView ivCover,
            @LLl_2 ImageView ivNormalCheckBox, @LLl_2 TextView tvFileInfo,
            @LLl_2 TextView tvFileName) {
        this.rootView = rootView;
        this.ivCheckBox = ivCheckBox;
        this.ivCover = ivCover;
        this.ivNormalCheckBox = ivNormalCheckBox;
        this.tvFileInfo = tvFileInfo;
        this.tvFileName = tvFileName;
    }

    @Override
    @LLl_2
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @LLl_2
    public static AdapterAudiosItemBinding inflate(@LLl_2 LayoutInflater inflater) {
        // No parent is given, so the root's layout_ attributes get no parent layout params until
        // it is added.
        return inflate(inflater, null, false);
    }

    @LLl_2
    public static AdapterAudiosItemBinding inflate(@LLl_2 LayoutInflater inflater,
            @lu67e56LLLL9u67e5_2 ViewGroup parent, boolean attachToParent) {
        // With attach false, inflate returns the layout root instead of the parent, which bind
        // relies on. A true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.adapter_audios_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @LLl_2
    public static AdapterAudiosItemBinding bind(@LLl_2 View rootView) {
        int id;
        // Each lookup first stores its id, so a break leaves id naming the first view that came
        // back null; checks stop there.
        missingId: {
            id = R.id.ivCheckBox;
            ImageView ivCheckBox = u67e5LL_2.lLll(rootView, id);
            if (ivCheckBox == null) {
                break missingId;
            }

            id = R.id.ivCover;
            ImageView ivCover = u67e5LL_2.lLll(rootView, id);
            if (ivCover == null) {
                break missingId;
            }

            id = R.id.ivNormalCheckBox;
            ImageView ivNormalCheckBox = u67e5LL_2.lLll(rootView, id);
            if (ivNormalCheckBox == null) {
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

            // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
            return new AdapterAudiosItemBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, ivCheckBox, ivCover,
                    ivNormalCheckBox, tvFileInfo, tvFileName);
        }
        // The resource name tells which required view the inflated layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
