/*
 * Holds the views of the custom notification layout: an icon, two progress bars and three text
 * views, each found once by bind. inflate builds the tree and passes it to bind. If any of the six
 * ids is not found, bind fails and reports the resource name of the first missing one.
 */
package app.transfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quatelin.transfer.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for the custom notification layout, created by {inflate} or {bind}.
 */
public final class CustomNotifyBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;
    /**
     * Looked up under the ivIcon id; nameText, progressText and statusText likewise come from
     * tvName, tvProgress and tvStatus.
     */
    @NonNull
    public final ImageView icon;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ProgressBar progressBarError;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView progressText;
    @NonNull
    public final TextView statusText;

    public CustomNotifyBinding(@NonNull LinearLayout root, @NonNull ImageView icon,
            @NonNull ProgressBar progressBar, @NonNull ProgressBar progressBarError,
            @NonNull TextView nameText, @NonNull TextView progressText,
            @NonNull TextView statusText) {
        this.root = root;
        this.icon = icon;
        this.progressBar = progressBar;
        this.progressBarError = progressBarError;
        this.nameText = nameText;
        this.progressText = progressText;
        this.statusText = statusText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static CustomNotifyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is inflated unattached and is added only when attachToParent is true. In that case
     * parent must be non-null, or addView throws NullPointerException.
     */
    @NonNull
    public static CustomNotifyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_custom_notify, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomNotifyBinding bind(@NonNull View rootView) {
        // Any missing view breaks out to report the resource name of its id
        int id;
        // Lookups run in this order: icon, both bars, then the three texts. The first null ends
        // the block with id still set to that view's id. For example, if only tvStatus is missing,
        // the other five are found and the message names tvStatus.
        missingId:
        {id = R.id.ivIcon;
            ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) break missingId;
            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) break missingId;
            id = R.id.progressBarError;
            ProgressBar progressBarError = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBarError == null) break missingId;
            id = R.id.tvName;
            TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) break missingId;
            id = R.id.tvProgress;
            TextView tvProgress = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvProgress == null) break missingId;
            id = R.id.tvStatus;
            TextView tvStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) break missingId;
            // The root is cast to LinearLayout only after all six lookups succeed, so a root of
            // another type throws ClassCastException instead of the missing-view message.
            return new CustomNotifyBinding((LinearLayout) rootView, ivIcon, progressBar,
                    progressBarError, tvName, tvProgress, tvStatus);
        }
        // getResourceName expands the numeric id into the package:type/entry form, which is more
        // useful in the message than a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
