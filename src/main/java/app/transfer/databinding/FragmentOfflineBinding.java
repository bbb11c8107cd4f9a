/*
 * Binds the offline fragment layout. Its views are a retry text, empty-data and has-data
 * containers, a loading bar, a DownListView, a TransferStatusView, two message texts and a nested
 * menu action view. inflate builds the tree, and bind resolves each child by id in a fixed order,
 * failing with the name of the first one absent. The included menu view goes to
 * MenuActionViewBinding.bind, so its own children must also be present. The root is stored both as
 * root and as rootLayout.
 */
package app.transfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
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
 * Binding for the offline fragment layout, created by {inflate} or {bind}.
 */
public final class FragmentOfflineBinding implements ViewBinding {

    @NonNull
    public final LinearLayoutCompat root;
    /**
     * Found under the btnRetry id; netFailText and noRecordText likewise come from tvNetFail and
     * tvNoRecord.
     */
    @NonNull
    public final TextView retryButton;
    @NonNull
    public final LinearLayoutCompat emptyDataLayout;
    @NonNull
    public final ConstraintLayout hasDataLayout;
    // 加载条
    @NonNull
    public final ProgressBar loadingBar;
    @NonNull
    public final LinearLayoutCompat rootLayout;
    /**
     * Holds a nested binding, not a view; the menu's container is reached through
     * menuActionView.getRoot().
     */
    @NonNull
    public final MenuActionViewBinding menuActionView;
    @NonNull
    public final DownListView recyclerView;
    @NonNull
    public final TransferStatusView statusView;
    @NonNull
    public final TextView netFailText;
    @NonNull
    public final TextView noRecordText;

    /**
     * Parameter names follow the layout ids, while fields such as retryButton, netFailText and
     * noRecordText use other names. Values are assigned by position, so this order must match the
     * constructor call at the end of bind.
     */
    public FragmentOfflineBinding(@NonNull LinearLayoutCompat root, @NonNull TextView btnRetry,
            @NonNull LinearLayoutCompat emptyDataLayout,
            @NonNull ConstraintLayout hasDataLayout, @NonNull ProgressBar loadingBar,
            @NonNull LinearLayoutCompat rootLayout, @NonNull MenuActionViewBinding menuActionView,
            @NonNull DownListView recyclerView, @NonNull TransferStatusView statusView,
            @NonNull TextView tvNetFail, @NonNull TextView tvNoRecord) {
        this.root = root;
        this.retryButton = btnRetry;
        this.emptyDataLayout = emptyDataLayout;
        this.hasDataLayout = hasDataLayout;
        this.loadingBar = loadingBar;
        this.rootLayout = rootLayout;
        this.menuActionView = menuActionView;
        this.recyclerView = recyclerView;
        this.statusView = statusView;
        this.netFailText = tvNetFail;
        this.noRecordText = tvNoRecord;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return root;
    }

    @NonNull
    public static FragmentOfflineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOfflineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached and then calling addView by hand still gives the root LayoutParams
        // from the parent. If attachToParent is true and parent is null, addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.fragment_offline, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOfflineBinding bind(@NonNull View rootView) {
        // Any missing view breaks out to report the resource name of its id
        int id;
        missingId:
        {id = R.id.btnRetry;
            TextView btnRetry = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnRetry == null) break missingId;
            id = R.id.emptyDataLayout;
            LinearLayoutCompat emptyDataLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (emptyDataLayout == null) break missingId;
            id = R.id.hasDataLayout;
            ConstraintLayout hasDataLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (hasDataLayout == null) break missingId;
            id = R.id.loadingBar;
            ProgressBar loadingBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (loadingBar == null) break missingId;
            // The root itself is cast and id is not changed, so a root that is not a
            // LinearLayoutCompat throws ClassCastException rather than the missing-view error.
            LinearLayoutCompat rootLayout = (LinearLayoutCompat) rootView;
            id = R.id.menuActionView;
            // Fetched as a plain View because only its children need typed fields; a null here
            // reports the menuActionView id.
            View menuActionView = ViewBindings.findChildViewById(rootView, id);
            if (menuActionView == null) break missingId;
            // If a child inside the menu is missing, the nested bind throws its own message, which
            // names that inner id rather than menuActionView, and the lookups below never run.
            MenuActionViewBinding binding_menuActionView = MenuActionViewBinding.bind(menuActionView);
            id = R.id.recyclerView;
            DownListView recyclerView = (DownListView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) break missingId;
            id = R.id.statusView;
            TransferStatusView statusView = (TransferStatusView) ViewBindings.findChildViewById(rootView, id);
            if (statusView == null) break missingId;
            id = R.id.tvNetFail;
            TextView tvNetFail = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvNetFail == null) break missingId;
            id = R.id.tvNoRecord;
            TextView tvNoRecord = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvNoRecord == null) break missingId;
            return new FragmentOfflineBinding((LinearLayoutCompat) rootView, btnRetry,
                    emptyDataLayout, hasDataLayout, loadingBar, rootLayout, binding_menuActionView,
                    recyclerView, statusView, tvNetFail, tvNoRecord);
        }
        // id still holds the last requested id. For example, if tvNetFail came back null, the
        // message names tvNetFail, and tvNoRecord was never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
