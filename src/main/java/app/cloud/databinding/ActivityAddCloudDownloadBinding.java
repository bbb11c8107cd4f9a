package app.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import L9L6L66.L9_2;
import L9L6L66.u67e5LL_2;
import lu67e5u67e59lL6.LLl_2;
import lu67e5u67e59lL6.lu67e56LLLL9u67e5_2;

import com.quatelin.cloud.R;

/**
 * Holds the root and five child views of activity_add_cloud_download, found in one pass by bind.
 */
public final class ActivityAddCloudDownloadBinding implements L9_2 {
    @LLl_2
    public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @LLl_2
    public final EditText etUrl;

    @LLl_2
    public final ImageView ivBack;

    @LLl_2
    public final LinearLayout layoutHeader;

    @LLl_2
    public final TextView tvSaveToCloud;

    @LLl_2
    public final TextView tvTitle;

    public ActivityAddCloudDownloadBinding(@LLl_2 androidx.constraintlayout.widget.ConstraintLayout rootView,
            @LLl_2 EditText etUrl, @LLl_2 ImageView ivBack, @LLl_2 LinearLayout layoutHeader,
            @LLl_2 TextView tvSaveToCloud, @LLl_2 TextView tvTitle) {
        this.rootView = rootView;
        this.etUrl = etUrl;
        this.ivBack = ivBack;
        this.layoutHeader = layoutHeader;
        this.tvSaveToCloud = tvSaveToCloud;
        this.tvTitle = tvTitle;
    }

    @Override
    @LLl_2
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @LLl_2
    public static ActivityAddCloudDownloadBinding inflate(@LLl_2 LayoutInflater inflater) {
        // No parent here, so the root's layout_ attributes have no parent layout params until it
        // is added.
        return inflate(inflater, null, false);
    }

    @LLl_2
    public static ActivityAddCloudDownloadBinding inflate(@LLl_2 LayoutInflater inflater,
            @lu67e56LLLL9u67e5_2 ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view as the layout root rather than the parent. The
        // parent still supplies layout params. attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_add_cloud_download, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @LLl_2
    public static ActivityAddCloudDownloadBinding bind(@LLl_2 View rootView) {
        int id;
        // id is set before each lookup, so on break it names the first missing view and later
        // views are never looked up.
        missingId: {
            id = R.id.etUrl;
            EditText etUrl = u67e5LL_2.lLll(rootView, id);
            if (etUrl == null) {
                break missingId;
            }

            id = R.id.ivBack;
            ImageView ivBack = u67e5LL_2.lLll(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.layoutHeader;
            LinearLayout layoutHeader = u67e5LL_2.lLll(rootView, id);
            if (layoutHeader == null) {
                break missingId;
            }

            id = R.id.tvSaveToCloud;
            TextView tvSaveToCloud = u67e5LL_2.lLll(rootView, id);
            if (tvSaveToCloud == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = u67e5LL_2.lLll(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Requires the layout root to be a ConstraintLayout, or the cast throws.
            return new ActivityAddCloudDownloadBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, etUrl,
                    ivBack, layoutHeader, tvSaveToCloud, tvTitle);
        }
        // The resource name makes the message readable instead of a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
