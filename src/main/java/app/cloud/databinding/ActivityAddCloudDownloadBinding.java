/*
 * Gives typed, final references to the views of the add-cloud-download layout, either by inflating
 * that layout or by binding a view tree that already exists. Both inflate overloads end in bind.
 * bind looks up five child views in a fixed order and throws on the first one it cannot find.
 * getRoot hands back the root layout so it can be set as the screen's content.
 */
package app.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatelin.cloud.R;

/**
 * The fields are set once in the constructor, so a binding keeps the same views for its whole
 * life; a new tree needs a new call to bind.
 */
public final class ActivityAddCloudDownloadBinding implements ViewBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull
    public final EditText etUrl;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final LinearLayout layoutHeader;

    @NonNull
    public final TextView tvSaveToCloud;

    @NonNull
    public final TextView tvTitle;

    public ActivityAddCloudDownloadBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull EditText etUrl, @NonNull ImageView ivBack, @NonNull LinearLayout layoutHeader,
            @NonNull TextView tvSaveToCloud, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.etUrl = etUrl;
        this.ivBack = ivBack;
        this.layoutHeader = layoutHeader;
        this.tvSaveToCloud = tvSaveToCloud;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAddCloudDownloadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAddCloudDownloadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attach set to false even when attaching, so the parent only
        // supplies layout params; the addView below does the attaching, which means attachToParent
        // true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_add_cloud_download, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAddCloudDownloadBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before the lookup, so a break leaves id naming the first view
        // not found; for example, if etUrl is found and ivBack is not, the message names ivBack's
        // resource.
        missingId: {
            id = R.id.etUrl;
            EditText etUrl = ViewBindings.findChildViewById(rootView, id);
            if (etUrl == null) {
                break missingId;
            }

            id = R.id.ivBack;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.layoutHeader;
            LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
            if (layoutHeader == null) {
                break missingId;
            }

            id = R.id.tvSaveToCloud;
            TextView tvSaveToCloud = ViewBindings.findChildViewById(rootView, id);
            if (tvSaveToCloud == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so a tree with any other root type fails here
            // with a ClassCastException, after all five lookups have passed.
            return new ActivityAddCloudDownloadBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, etUrl,
                    ivBack, layoutHeader, tvSaveToCloud, tvTitle);
        }
        // getResourceName turns the numeric id into its readable resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
