package app.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import L9L6L66.L9_2;
import L9L6L66.u67e5LL_2;
import lu67e5u67e59lL6.LLl_2;
import lu67e5u67e59lL6.lu67e56LLLL9u67e5_2;

import com.quatelin.cloud.R;

/**
 * Holds the root and four child views of item_cloudfolder; note the layout file name does not
 * follow the class name.
 */
public final class ItemCloudFolderBinding implements L9_2 {
    @LLl_2
    public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @LLl_2
    public final ImageView ivFolderType;

    @LLl_2
    public final RelativeLayout relativeLayout;

    @LLl_2
    public final TextView tvName;

    @LLl_2
    public final TextView tvTime;

    public ItemCloudFolderBinding(@LLl_2 androidx.constraintlayout.widget.ConstraintLayout rootView,
            @LLl_2 ImageView ivFolderType, @LLl_2 RelativeLayout relativeLayout,
            @LLl_2 TextView tvName, @LLl_2 TextView tvTime) {
        this.rootView = rootView;
        this.ivFolderType = ivFolderType;
        this.relativeLayout = relativeLayout;
        this.tvName = tvName;
        this.tvTime = tvTime;
    }

    @Override
    @LLl_2
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @LLl_2
    public static ItemCloudFolderBinding inflate(@LLl_2 LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes get no parent layout params until it is
        // added.
        return inflate(inflater, null, false);
    }

    @LLl_2
    public static ItemCloudFolderBinding inflate(@LLl_2 LayoutInflater inflater,
            @lu67e56LLLL9u67e5_2 ViewGroup parent, boolean attachToParent) {
        // Attach stays false so inflate returns the layout root for bind; the parent only supplies
        // layout params. attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.item_cloudfolder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @LLl_2
    public static ItemCloudFolderBinding bind(@LLl_2 View rootView) {
        int id;
        // id is updated before every lookup, so after a break it holds the first missing view's
        // id; later lookups are skipped.
        missingId: {
            id = R.id.ivFolderType;
            ImageView ivFolderType = u67e5LL_2.lLll(rootView, id);
            if (ivFolderType == null) {
                break missingId;
            }

            id = R.id.relativeLayout;
            RelativeLayout relativeLayout = u67e5LL_2.lLll(rootView, id);
            if (relativeLayout == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = u67e5LL_2.lLll(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tvTime;
            TextView tvTime = u67e5LL_2.lLll(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            // The cast throws if the layout root is not a ConstraintLayout.
            return new ItemCloudFolderBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, ivFolderType,
                    relativeLayout, tvName, tvTime);
        }
        // Resolves the id to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
