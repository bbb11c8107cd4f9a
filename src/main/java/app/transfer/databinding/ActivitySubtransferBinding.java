/*
 * Wraps the sub-transfer activity layout and exposes each required child view as a final field, so
 * callers do not repeat lookups. Both inflate overloads build the view tree and pass it to bind.
 * bind finds every child by id in a fixed order and either builds the binding or throws, naming
 * the first id it could not find. The root view is stored twice, as root and as rootLayout, and
 * getRoot returns it, so all three refer to one view.
 */
package app.transfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.quatelin.transfer.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for the sub-transfer activity layout, created by {inflate} or {bind}.
 */
public final class ActivitySubtransferBinding implements ViewBinding {

    @NonNull
    public final LinearLayoutCompat root;
    @NonNull
    public final FrameLayout flContainer;
    // Back button
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivMenuView;
    @NonNull
    public final LinearLayoutCompat llSelectView;
    @NonNull
    public final LinearLayoutCompat llToolbar;
    /**
     * Holds the very view passed to bind, cast rather than looked up, so it is always the same
     * object as root.
     */
    @NonNull
    public final LinearLayoutCompat rootLayout;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final TextView tvSelectAll;
    /**
     * The field is named selectCountText, while the layout id and the constructor parameter are
     * both tvSelectCount.
     */
    @NonNull
    public final TextView selectCountText;
    @NonNull
    public final TextView tvTitle;

    public ActivitySubtransferBinding(@NonNull LinearLayoutCompat root,
            @NonNull FrameLayout flContainer, @NonNull ImageView ivBack, @NonNull ImageView
                    ivMenuView,
            @NonNull LinearLayoutCompat llSelectView, @NonNull LinearLayoutCompat llToolbar,
            @NonNull LinearLayoutCompat rootLayout, @NonNull TextView tvCancel, @NonNull
                    TextView tvSelectAll,
            @NonNull TextView tvSelectCount, @NonNull TextView tvTitle) {
        this.root = root;
        this.flContainer = flContainer;
        this.ivBack = ivBack;
        this.ivMenuView = ivMenuView;
        this.llSelectView = llSelectView;
        this.llToolbar = llToolbar;
        this.rootLayout = rootLayout;
        this.tvCancel = tvCancel;
        this.tvSelectAll = tvSelectAll;
        this.selectCountText = tvSelectCount;
        this.tvTitle = tvTitle;
    }

    /**
     * Narrows the ViewBinding return type to LinearLayoutCompat, so callers can use the root
     * without a cast.
     */
    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return root;
    }

    /**
     * With no parent, the inflater has no LayoutParams to build from the root's layout_ attributes
     * until the caller adds the view to a container.
     */
    @NonNull
    public static ActivitySubtransferBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySubtransferBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation always passes false and attaches by hand afterwards, yet the parent still
        // supplies LayoutParams for the root. If attachToParent is true and parent is null,
        // addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_subtransfer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySubtransferBinding bind(@NonNull View rootView) {
        // Any missing view breaks out to report the resource name of its id
        int id;
        // id always holds the most recently requested id, because each lookup sets it before
        // searching. After a break it therefore names the view that came back null. For example,
        // if ivBack is absent the block stops with id = R.id.ivBack, and tvCancel and the later
        // views are never searched.
        missingId:
        {id = R.id.flContainer;
            FrameLayout flContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (flContainer == null) break missingId;
            id = R.id.ivBack;
            ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) break missingId;
            id = R.id.ivMenuView;
            ImageView ivMenuView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivMenuView == null) break missingId;
            id = R.id.llSelectView;
            LinearLayoutCompat llSelectView = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (llSelectView == null) break missingId;
            id = R.id.llToolbar;
            LinearLayoutCompat llToolbar = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (llToolbar == null) break missingId;
            // The root itself is cast and id is left unchanged, so a root that is not a
            // LinearLayoutCompat throws ClassCastException instead of the missing-view error.
            LinearLayoutCompat rootLayout = (LinearLayoutCompat) rootView;
            id = R.id.tvCancel;
            TextView tvCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) break missingId;
            id = R.id.tvSelectAll;
            TextView tvSelectAll = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSelectAll == null) break missingId;
            id = R.id.tvSelectCount;
            TextView tvSelectCount = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSelectCount == null) break missingId;
            id = R.id.tvTitle;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) break missingId;
            return new ActivitySubtransferBinding((LinearLayoutCompat) rootView, flContainer,
                    ivBack, ivMenuView, llSelectView, llToolbar, rootLayout, tvCancel, tvSelectAll,
                    tvSelectCount, tvTitle);
        }
        // Reached only through a break; getResourceName turns the numeric id into its full
        // resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
