/*
 * Gives typed access to the views of the activity_about layout. Either inflate overload inflates
 * that layout and hands the new view to bind. bind looks up each required child beneath it, then
 * either builds this immutable holder or throws, naming the first id it could not find. A view
 * inflated elsewhere can be passed to bind directly, and getRoot returns the outer view for
 * display.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.my.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityAboutBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;

    /**
     * Holds the same ConstraintLayout instance as root, because bind passes rootView for both
     * parameters.
     */
    @NonNull public final ConstraintLayout layout;

    @NonNull public final ImageView backButton;

    @NonNull public final ImageView logoImage;

    @NonNull public final ConstraintLayout headerLayout;

    @NonNull public final TextView downloadsTitleText;

    @NonNull public final TextView manualText;

    @NonNull public final TextView privacyText;

    @NonNull public final TextView versionText;

    public ActivityAboutBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout layout,
            @NonNull ImageView backButton, @NonNull ImageView logoImage,
            @NonNull ConstraintLayout headerLayout, @NonNull TextView downloadsTitleText,
            @NonNull TextView manualText, @NonNull TextView privacyText,
            @NonNull TextView versionText) {
        this.root = root;
        this.layout = layout;
        this.backButton = backButton;
        this.logoImage = logoImage;
        this.headerLayout = headerLayout;
        this.downloadsTitleText = downloadsTitleText;
        this.manualText = manualText;
        this.privacyText = privacyText;
        this.versionText = versionText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToViewGroup) {
        // attachToRoot is false, so the inflater returns the new view itself rather than the
        // parent while still taking layout params from viewGroup; attaching happens below, so bind
        // always gets the layout's root.
        View root = inflater.inflate(R.layout.activity_about, viewGroup, false);
        // When true, viewGroup must be non-null, because addView is called on it directly.
        if (attachToViewGroup) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAboutBinding bind(@NonNull View rootView) {
        // Every child below is required; the first missing id is reported.
        ConstraintLayout layout = (ConstraintLayout) rootView;
        // The cast of rootView on the previous statement runs before any lookup, so a root that is
        // not a ConstraintLayout throws ClassCastException before any id is checked.
        int id;
        // Each step records its id before searching. A null result breaks out of this labeled
        // block with id still set, and only that path reaches the exception code below the block.
        missingId: {
            id = R.id.ivBack;
            ImageView backButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.ivLogo;
            ImageView logoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            id = R.id.layoutHeader;
            ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.tvDownloadsTitle;
            TextView downloadsTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (downloadsTitleText == null) {
                break missingId;
            }

            id = R.id.tvManual;
            TextView manualText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (manualText == null) {
                break missingId;
            }

            id = R.id.tvPrivace;
            TextView privacyText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (privacyText == null) {
                break missingId;
            }

            id = R.id.tvVersion;
            TextView versionText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (versionText == null) {
                break missingId;
            }

            return new ActivityAboutBinding((ConstraintLayout) rootView, layout, backButton,
                    logoImage, headerLayout, downloadsTitleText, manualText, privacyText,
                    versionText);
        }
        // Turns the int id into its resource name, so a missing ivLogo yields a message ending in
        // a name of the form package:id/ivLogo.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}
