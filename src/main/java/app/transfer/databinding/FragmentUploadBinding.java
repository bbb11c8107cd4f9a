/*
 * Binds the upload fragment layout. Its views are a control container, continue-all and pause-all
 * texts, empty-data and has-data containers, a DownListView, a TransferStatusView, a no-record
 * text and a nested menu action view. inflate builds the tree and bind resolves each child by id
 * in a fixed order, throwing with the first missing id's resource name. The menu is wrapped in its
 * own MenuActionViewBinding, whose bind checks that menu's children too. The root serves as both
 * root and rootLayout.
 */
package app.transfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.libbase.widget.DownListView;
import com.quatelin.transfer.R;
import com.quatelin.transfer.widget.TransferStatusView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for the upload fragment layout, created by {inflate} or {bind}.
 */
public final class FragmentUploadBinding implements ViewBinding {

    @NonNull
    public final LinearLayoutCompat root;
    @NonNull
    public final FrameLayout controlAllView;
    @NonNull
    public final LinearLayoutCompat emptyDataLayout;
    @NonNull
    public final ConstraintLayout hasDataLayout;
    /**
     * Holds the root passed to bind, cast rather than looked up, so it is the same object as root.
     */
    @NonNull
    public final LinearLayoutCompat rootLayout;
    /**
     * Holds a nested binding; its ImageView and TextView fields come from the included menu
     * layout, and its container is menuActionView.getRoot().
     */
    @NonNull
    public final MenuActionViewBinding menuActionView;
    @NonNull
    public final DownListView recyclerView;
    @NonNull
    public final TransferStatusView statusView;
    /**
     * The fields keep the layout ids as names, but the constructor parameters are continueAllText,
     * noRecordText and pauseAllText.
     */
    @NonNull
    public final TextView tvContinueAll;
    @NonNull
    public final TextView tvNoRecord;
    @NonNull
    public final TextView tvPauseAll;

    /**
     * Values are assigned by position, so this parameter order must match the constructor call at
     * the end of bind.
     */
    public FragmentUploadBinding(@NonNull LinearLayoutCompat root,
            @NonNull FrameLayout controlAllView, @NonNull LinearLayoutCompat emptyDataLayout,
            @NonNull ConstraintLayout hasDataLayout, @NonNull LinearLayoutCompat rootLayout,
            @NonNull MenuActionViewBinding menuActionView, @NonNull DownListView recyclerView,
            @NonNull TransferStatusView statusView, @NonNull TextView continueAllText,
            @NonNull TextView noRecordText, @NonNull TextView pauseAllText) {
        this.root = root;
        this.controlAllView = controlAllView;
        this.emptyDataLayout = emptyDataLayout;
        this.hasDataLayout = hasDataLayout;
        this.rootLayout = rootLayout;
        this.menuActionView = menuActionView;
        this.recyclerView = recyclerView;
        this.statusView = statusView;
        this.tvContinueAll = continueAllText;
        this.tvNoRecord = noRecordText;
        this.tvPauseAll = pauseAllText;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return root;
    }

    @NonNull
    public static FragmentUploadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUploadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation always passes false, and the view is added by hand only when asked. If
        // attachToParent is true with a null parent, addView throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_upload, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUploadBinding bind(@NonNull View rootView) {
        // Any missing view breaks out to report the resource name of its id
        int id;
        // Lookup order is controlAllView, emptyDataLayout, hasDataLayout, menuActionView,
        // recyclerView, statusView, tvContinueAll, tvNoRecord, tvPauseAll, and the first null
        // wins. For example, if both tvContinueAll and tvPauseAll are absent, the message names
        // only tvContinueAll.
        missingId:
        {id = R.id.controlAllView;
            FrameLayout controlAllView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (controlAllView == null) break missingId;
            id = R.id.emptyDataLayout;
            LinearLayoutCompat emptyDataLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (emptyDataLayout == null) break missingId;
            id = R.id.hasDataLayout;
            ConstraintLayout hasDataLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (hasDataLayout == null) break missingId;
            // id is not updated here, so a root of the wrong type throws ClassCastException, not
            // the missing-view error.
            LinearLayoutCompat rootLayout = (LinearLayoutCompat) rootView;
            id = R.id.menuActionView;
            View menuActionView = ViewBindings.findChildViewById(rootView, id);
            if (menuActionView == null) break missingId;
            // A missing child inside the menu makes this nested bind throw with that inner id's
            // name, before recyclerView is searched.
            MenuActionViewBinding binding_menuActionView = MenuActionViewBinding.bind(menuActionView);
            id = R.id.recyclerView;
            DownListView recyclerView = (DownListView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) break missingId;
            id = R.id.statusView;
            TransferStatusView statusView = (TransferStatusView) ViewBindings.findChildViewById(rootView, id);
            if (statusView == null) break missingId;
            id = R.id.tvContinueAll;
            TextView tvContinueAll = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvContinueAll == null) break missingId;
            id = R.id.tvNoRecord;
            TextView tvNoRecord = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvNoRecord == null) break missingId;
            id = R.id.tvPauseAll;
            TextView tvPauseAll = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPauseAll == null) break missingId;
            // The root is cast again here and also passed as rootLayout, so both fields receive
            // the same view.
            return new FragmentUploadBinding((LinearLayoutCompat) rootView, controlAllView,
                    emptyDataLayout, hasDataLayout, rootLayout, binding_menuActionView, recyclerView,
                    statusView, tvContinueAll, tvNoRecord, tvPauseAll);
        }
        // Reached only by a break; getResourceName turns id into the full resource name used in
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
