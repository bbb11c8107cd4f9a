/*
 * Binds the activity_cloud_backup_setting layout to one immutable holder with a field per view;
 * its LinearLayout root holds a header, switches, text views, images and plain click views. Both
 * inflate overloads inflate the layout and delegate to bind. bind checks 26 ids in a fixed order,
 * stops at the first one absent below the root and throws naming it; otherwise it builds the
 * holder in one constructor call. No state is kept beyond the final fields, and each holder refers
 * only to the tree it was bound from.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.my.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityCloudBackupSettingBinding implements ViewBinding {
    /**
     * The view given to bind, cast to LinearLayout, and the value getRoot returns.
     */
    @NonNull public final LinearLayout root;

    @NonNull public final ImageView arrowImage;

    /**
     * This field is named after its id, while the constructor and bind call the same view
     * backButton. The fields ivBack, rlSBAR, switchBAB and tvBABStatus all follow their ids rather
     * than their parameter names.
     */
    @NonNull public final ImageView ivBack;

    @NonNull public final ImageView cqCheckImage;

    @NonNull public final ImageView oqCheckImage;

    /**
     * A ConstraintLayout found by the layoutHeader id beneath the LinearLayout root.
     */
    @NonNull public final ConstraintLayout headerLayout;

    @NonNull public final RelativeLayout cqLayout;

    @NonNull public final RelativeLayout oqLayout;

    @NonNull public final RelativeLayout rlSBAR;

    @NonNull public final Switch apbSwitch;

    @NonNull public final Switch avbSwitch;

    @NonNull public final Switch switchBAB;

    @NonNull public final Switch bumdSwitch;

    @NonNull public final TextView apbText;

    @NonNull public final TextView avbText;

    @NonNull public final TextView babText;

    @NonNull public final TextView tvBABStatus;

    @NonNull public final TextView bumdText;

    @NonNull public final TextView backPathText;

    @NonNull public final TextView cqText;

    @NonNull public final TextView downloadsTitleText;

    @NonNull public final TextView oqText;

    @NonNull public final TextView sbarText;

    /**
     * These four are plain View fields; bind does not cast them, so any widget type with the
     * matching id is accepted.
     */
    @NonNull public final View viewAPBClick;

    @NonNull public final View viewAVBClick;

    @NonNull public final View viewBABClick;

    @NonNull public final View viewBUMDClick;

    /**
     * The parameters include four Switches, ten TextViews and four Views in runs, so swapping two
     * of the same type still compiles. The order here must match both the assignments below and
     * the argument list in bind.
     */
    public ActivityCloudBackupSettingBinding(@NonNull LinearLayout root,
            @NonNull ImageView arrowImage, @NonNull ImageView backButton,
            @NonNull ImageView cqCheckImage, @NonNull ImageView oqCheckImage,
            @NonNull ConstraintLayout headerLayout, @NonNull RelativeLayout cqLayout,
            @NonNull RelativeLayout oqLayout, @NonNull RelativeLayout sbarLayout,
            @NonNull Switch apbSwitch, @NonNull Switch avbSwitch, @NonNull Switch babSwitch,
            @NonNull Switch bumdSwitch, @NonNull TextView apbText, @NonNull TextView avbText,
            @NonNull TextView babText, @NonNull TextView babStatusText, @NonNull TextView bumdText,
            @NonNull TextView backPathText, @NonNull TextView cqText,
            @NonNull TextView downloadsTitleText, @NonNull TextView oqText,
            @NonNull TextView sbarText, @NonNull View apbClickView, @NonNull View avbClickView,
            @NonNull View babClickView, @NonNull View bumdClickView) {
        // The constructor only assigns and checks nothing, so calling it directly with nulls
        // bypasses the checks in bind despite the NonNull annotations.
        this.root = root;
        this.arrowImage = arrowImage;
        this.ivBack = backButton;
        this.cqCheckImage = cqCheckImage;
        this.oqCheckImage = oqCheckImage;
        this.headerLayout = headerLayout;
        this.cqLayout = cqLayout;
        this.oqLayout = oqLayout;
        this.rlSBAR = sbarLayout;
        this.apbSwitch = apbSwitch;
        this.avbSwitch = avbSwitch;
        this.switchBAB = babSwitch;
        this.bumdSwitch = bumdSwitch;
        this.apbText = apbText;
        this.avbText = avbText;
        this.babText = babText;
        this.tvBABStatus = babStatusText;
        this.bumdText = bumdText;
        this.backPathText = backPathText;
        this.cqText = cqText;
        this.downloadsTitleText = downloadsTitleText;
        this.oqText = oqText;
        this.sbarText = sbarText;
        this.viewAPBClick = apbClickView;
        this.viewAVBClick = avbClickView;
        this.viewBABClick = babClickView;
        this.viewBUMDClick = bumdClickView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the LinearLayout root, the view to display; every child field was found beneath
        // it by bind.
        return root;
    }

    @NonNull
    public static ActivityCloudBackupSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup viewGroup, boolean attachToViewGroup) {
        // Inflating against viewGroup without attaching keeps the returned value the layout's own
        // root, which bind later casts; passing true to the inflater would return the parent
        // instead.
        View root = inflater.inflate(R.layout.activity_cloud_backup_setting, viewGroup, false);
        // When true, viewGroup must be non-null; the view is added after inflation, not by the
        // inflater.
        if (attachToViewGroup) {
            viewGroup.addView(root);
        }
        // bind receives the freshly inflated root, so every lookup searches the new tree, never
        // the other children of viewGroup.
        return bind(root);
    }

    @NonNull
    public static ActivityCloudBackupSettingBinding bind(@NonNull View rootView) {
        // Every child below is required; the first missing id is reported.
        int id;
        // Lookups run in the order written. If both ivCQCheck and tvOQ are absent, the break
        // happens at ivCQCheck and only that name is reported, so reordering these steps changes
        // which missing view the error names.
        missingId: {
            id = R.id.ivArrow;
            // A view found with the right id but of another class fails this cast with
            // ClassCastException instead of producing the missing-view error.
            ImageView arrowImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (arrowImage == null) {
                break missingId;
            }

            id = R.id.ivBack;
            ImageView backButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.ivCQCheck;
            ImageView cqCheckImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (cqCheckImage == null) {
                break missingId;
            }

            id = R.id.ivOQCheck;
            ImageView oqCheckImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (oqCheckImage == null) {
                break missingId;
            }

            id = R.id.layoutHeader;
            // The header is cast to ConstraintLayout while the root is a LinearLayout, so each
            // cast must match the type of its own id.
            ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.rlCQ;
            RelativeLayout cqLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (cqLayout == null) {
                break missingId;
            }

            id = R.id.rlOQ;
            RelativeLayout oqLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (oqLayout == null) {
                break missingId;
            }

            id = R.id.rlSBAR;
            RelativeLayout sbarLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (sbarLayout == null) {
                break missingId;
            }

            id = R.id.switchAPB;
            // The cast is to android.widget.Switch, so the view with this id must be that class or
            // one of its subclasses.
            Switch apbSwitch = (Switch) ViewBindings.findChildViewById(rootView, id);
            if (apbSwitch == null) {
                break missingId;
            }

            id = R.id.switchAVB;
            Switch avbSwitch = (Switch) ViewBindings.findChildViewById(rootView, id);
            if (avbSwitch == null) {
                break missingId;
            }

            id = R.id.switchBAB;
            Switch babSwitch = (Switch) ViewBindings.findChildViewById(rootView, id);
            if (babSwitch == null) {
                break missingId;
            }

            id = R.id.switchBUMD;
            Switch bumdSwitch = (Switch) ViewBindings.findChildViewById(rootView, id);
            if (bumdSwitch == null) {
                break missingId;
            }

            id = R.id.tvAPB;
            TextView apbText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (apbText == null) {
                break missingId;
            }

            id = R.id.tvAVB;
            TextView avbText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (avbText == null) {
                break missingId;
            }

            id = R.id.tvBAB;
            TextView babText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (babText == null) {
                break missingId;
            }

            id = R.id.tvBABStatus;
            TextView babStatusText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (babStatusText == null) {
                break missingId;
            }

            id = R.id.tvBUMD;
            TextView bumdText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (bumdText == null) {
                break missingId;
            }

            id = R.id.tvBackPath;
            TextView backPathText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (backPathText == null) {
                break missingId;
            }

            id = R.id.tvCQ;
            TextView cqText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (cqText == null) {
                break missingId;
            }

            id = R.id.tvDownloadsTitle;
            TextView downloadsTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (downloadsTitleText == null) {
                break missingId;
            }

            id = R.id.tvOQ;
            TextView oqText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (oqText == null) {
                break missingId;
            }

            id = R.id.tvSBAR;
            TextView sbarText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (sbarText == null) {
                break missingId;
            }

            id = R.id.viewAPBClick;
            // Unlike the typed lookups above there is no cast here, so only absence can fail this
            // step.
            View apbClickView = ViewBindings.findChildViewById(rootView, id);
            if (apbClickView == null) {
                break missingId;
            }

            id = R.id.viewAVBClick;
            View avbClickView = ViewBindings.findChildViewById(rootView, id);
            if (avbClickView == null) {
                break missingId;
            }

            id = R.id.viewBABClick;
            View babClickView = ViewBindings.findChildViewById(rootView, id);
            if (babClickView == null) {
                break missingId;
            }

            id = R.id.viewBUMDClick;
            View bumdClickView = ViewBindings.findChildViewById(rootView, id);
            if (bumdClickView == null) {
                break missingId;
            }

            // Reached only after all 26 lookups succeed. The LinearLayout cast of rootView happens
            // here, last, so a root of another type passes every lookup and then throws
            // ClassCastException.
            return new ActivityCloudBackupSettingBinding((LinearLayout) rootView, arrowImage,
                    backButton, cqCheckImage, oqCheckImage, headerLayout, cqLayout, oqLayout,
                    sbarLayout, apbSwitch, avbSwitch, babSwitch, bumdSwitch, apbText, avbText,
                    babText, babStatusText, bumdText, backPathText, cqText, downloadsTitleText,
                    oqText, sbarText, apbClickView, avbClickView, babClickView, bumdClickView);
        }
        // getResourceName turns the id left by the failing step into a package:type/entry string,
        // which concat appends to the fixed message; for example, it ends in id/tvBABStatus when
        // that text view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityCloudBackupSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root is neither attached nor given parent-derived layout
        // params.
        return inflate(inflater, null, false);
    }
}
