/*
 * Binds the views of the layout_backups layout to typed final fields, so callers reach each child
 * without doing their own lookups. Both inflate overloads build the view tree, optionally attach
 * it to a parent, and then hand it to bind; callers holding an existing tree can call bind
 * directly. bind looks up seventeen child ids in a fixed order and passes the found views, by
 * position, to the constructor. If any child is absent, bind throws a NullPointerException naming
 * the first missing id instead of returning a partly filled binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatelin.libbase.R;
import com.quatelin.libbase.widget.CircleRingView;
import com.quatelin.libbase.widget.CornerConstraintLayout;

/**
 * BackupsLayout的Binding类
 */
public final class BackupsLayoutBinding implements ViewBinding {

    /**
     * The view that bind received, cast to CornerConstraintLayout; getRoot returns this same
     * instance.
     */
    @NonNull
    public final CornerConstraintLayout root;

    @NonNull
    public final CircleRingView circleRingView;

    @NonNull
    public final ImageView imgBackupsCover;

    /**
     * Filled from R.id.imgPhone; the field name does not match the layout id.
     */
    @NonNull
    public final ImageView phoneImage;

    @NonNull
    public final ImageView ivRefresh;

    @NonNull
    public final ImageView ivStatusButton;

    /**
     * Filled from R.id.ivStatusLogo.
     */
    @NonNull
    public final ImageView statusLogo;

    @NonNull
    public final ConstraintLayout llBackupCloudFile;

    @NonNull
    public final ConstraintLayout llBackupsPhone;

    @NonNull
    public final CornerConstraintLayout ltForUpload;

    /**
     * Filled from R.id.rlRightBtn.
     */
    @NonNull
    public final RelativeLayout rightButtonLayout;

    @NonNull
    public final TextView subTitle;

    @NonNull
    public final TextView tvBackupsContent;

    /**
     * Filled from R.id.tvBackupsTitle; phoneText and titleText below likewise come from
     * R.id.tvPhone and R.id.tvTitle.
     */
    @NonNull
    public final TextView backupsTitle;

    @NonNull
    public final TextView phoneText;

    @NonNull
    public final TextView tvStatusButton;

    @NonNull
    public final TextView titleText;

    /**
     * Filled from R.id.viewLine and typed as plain View, so anything beyond View methods needs a
     * cast.
     */
    @NonNull
    public final View viewLine;

    /**
     * Arguments are matched only by position, and many share a type (five ImageViews, five
     * TextViews), so bind must pass them in exactly this order; swapping two same-typed arguments
     * compiles and silently binds the wrong views.
     */
    public BackupsLayoutBinding(@NonNull CornerConstraintLayout root,
            @NonNull CircleRingView circleRing, @NonNull ImageView backupsCover,
            @NonNull ImageView phoneImage, @NonNull ImageView refreshIcon,
            @NonNull ImageView statusButtonIcon, @NonNull ImageView statusLogo,
            @NonNull ConstraintLayout cloudFileLayout, @NonNull ConstraintLayout phoneLayout,
            @NonNull CornerConstraintLayout uploadLayout,
            @NonNull RelativeLayout rightButtonLayout, @NonNull TextView subTitle,
            @NonNull TextView backupsContent, @NonNull TextView backupsTitle,
            @NonNull TextView phoneText, @NonNull TextView statusButtonText,
            @NonNull TextView titleText, @NonNull View divider) {
        this.root = root;
        this.circleRingView = circleRing;
        this.imgBackupsCover = backupsCover;
        this.phoneImage = phoneImage;
        this.ivRefresh = refreshIcon;
        this.ivStatusButton = statusButtonIcon;
        this.statusLogo = statusLogo;
        this.llBackupCloudFile = cloudFileLayout;
        this.llBackupsPhone = phoneLayout;
        this.ltForUpload = uploadLayout;
        this.rightButtonLayout = rightButtonLayout;
        this.subTitle = subTitle;
        this.tvBackupsContent = backupsContent;
        this.backupsTitle = backupsTitle;
        this.phoneText = phoneText;
        this.tvStatusButton = statusButtonText;
        this.titleText = titleText;
        this.viewLine = divider;
    }

    @Override
    @NonNull
    public CornerConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static BackupsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with a null parent and no attachment, so the root gets no layout
        // params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BackupsLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while still giving false lets the inflater build layout params suited to
        // the parent's type, and leaves attaching to the next step.
        View root = inflater.inflate(R.layout.layout_backups, parent, false);
        // Attaching needs a non-null parent: with attachToParent true and parent null, addView is
        // called on null and throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BackupsLayoutBinding bind(@NonNull View rootView) {
        // The first required view that is not found is reported by its resource name.
        int id;
        // Each step stores its id before the lookup, so a break out of this labelled block leaves
        // id holding the one that failed; only a run in which all seventeen lookups succeed
        // reaches the return.
        missingId: {
            id = R.id.circleRingView;
            // ViewBindings.findChildViewById searches beneath rootView for the id and yields null
            // when no view has it; later ids are not checked once one fails.
            CircleRingView circleRing = ViewBindings.findChildViewById(rootView, id);
            if (circleRing == null) {
                break missingId;
            }

            id = R.id.imgBackupsCover;
            ImageView backupsCover = ViewBindings.findChildViewById(rootView, id);
            if (backupsCover == null) {
                break missingId;
            }

            id = R.id.imgPhone;
            ImageView phoneImage = ViewBindings.findChildViewById(rootView, id);
            if (phoneImage == null) {
                break missingId;
            }

            id = R.id.ivRefresh;
            ImageView refreshIcon = ViewBindings.findChildViewById(rootView, id);
            if (refreshIcon == null) {
                break missingId;
            }

            id = R.id.ivStatusButton;
            ImageView statusButtonIcon = ViewBindings.findChildViewById(rootView, id);
            if (statusButtonIcon == null) {
                break missingId;
            }

            id = R.id.ivStatusLogo;
            ImageView statusLogo = ViewBindings.findChildViewById(rootView, id);
            if (statusLogo == null) {
                break missingId;
            }

            id = R.id.llBackupCloudFile;
            ConstraintLayout cloudFileLayout = ViewBindings.findChildViewById(rootView, id);
            if (cloudFileLayout == null) {
                break missingId;
            }

            id = R.id.llBackupsPhone;
            ConstraintLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
            if (phoneLayout == null) {
                break missingId;
            }

            id = R.id.ltForUpload;
            CornerConstraintLayout uploadLayout = ViewBindings.findChildViewById(rootView, id);
            if (uploadLayout == null) {
                break missingId;
            }

            id = R.id.rlRightBtn;
            RelativeLayout rightButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (rightButtonLayout == null) {
                break missingId;
            }

            id = R.id.subTitle;
            TextView subTitle = ViewBindings.findChildViewById(rootView, id);
            if (subTitle == null) {
                break missingId;
            }

            id = R.id.tvBackupsContent;
            TextView backupsContent = ViewBindings.findChildViewById(rootView, id);
            if (backupsContent == null) {
                break missingId;
            }

            id = R.id.tvBackupsTitle;
            TextView backupsTitle = ViewBindings.findChildViewById(rootView, id);
            if (backupsTitle == null) {
                break missingId;
            }

            id = R.id.tvPhone;
            TextView phoneText = ViewBindings.findChildViewById(rootView, id);
            if (phoneText == null) {
                break missingId;
            }

            id = R.id.tvStatusButton;
            TextView statusButtonText = ViewBindings.findChildViewById(rootView, id);
            if (statusButtonText == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.viewLine;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // The cast expects the layout's root to be a CornerConstraintLayout; any other root
            // type makes bind throw ClassCastException here.
            return new BackupsLayoutBinding((CornerConstraintLayout) rootView, circleRing,
                    backupsCover, phoneImage, refreshIcon, statusButtonIcon, statusLogo,
                    cloudFileLayout, phoneLayout, uploadLayout, rightButtonLayout, subTitle,
                    backupsContent, backupsTitle, phoneText, statusButtonText, titleText, divider);
        }
        // getResourceName returns the full "package:id/name" form. For example, if ivRefresh were
        // absent while the four earlier ids were found, the message would end in ":id/ivRefresh".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
