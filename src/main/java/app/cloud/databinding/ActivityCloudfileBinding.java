/*
 * Binds the cloud folder screen's views, including the icons and labels inside the included
 * actions bar. inflate creates the layout and passes its root to bind. bind finds every id below
 * the root, throws naming the first id it cannot find, and passes the views array to the
 * constructor. The constructor then casts each slot to its field. The id array's order and the
 * constructor's indexes must stay aligned.
 */
package app.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatelin.cloud.R;

/**
 * Binding of activity_cloudfile (CloudChildActivity), missing from the first commit and written
 * from its caller. The actions bar (menuActionView) is layout_file_menu_action included; its icons
 * and labels are bound here by id, as the activity reads them.
 */
public final class ActivityCloudfileBinding implements ViewBinding {
    /**
     * Private, exposed only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout layoutHeader;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView tvCloudTitle;

    @NonNull
    public final ImageView ivMenuView;

    @NonNull
    public final LinearLayout llSelectView;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvSelectCount;

    @NonNull
    public final TextView tvSelectAll;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final RecyclerView rvCloudFile;

    @NonNull
    public final LinearLayout llNotNetWork;

    @NonNull
    public final ProgressBar loadingBar;

    @NonNull
    public final TextView tvNetFail;

    @NonNull
    public final TextView btnCloudRetry;

    @NonNull
    public final ImageView ivAddCloudDownload;

    /**
     * Typed as a plain View, so any root class of the included bar fits.
     */
    @NonNull
    public final View menuActionView;

    /**
     * These icons and labels are looked up from the activity root, because the search covers every
     * descendant, including the included bar.
     */
    @NonNull
    public final ImageView ivDelete;

    @NonNull
    public final ImageView ivDetail;

    @NonNull
    public final ImageView ivDownload;

    @NonNull
    public final ImageView ivShare;

    @NonNull
    public final TextView tvDelete;

    @NonNull
    public final TextView tvDetail;

    @NonNull
    public final TextView tvDownload;

    @NonNull
    public final TextView tvShare;

    /**
     * views[i] belongs to the i-th id in bind: the index in each assignment below must match that
     * order.
     */
    private ActivityCloudfileBinding(@NonNull LinearLayout rootView, @NonNull View[] views) {
        this.rootView = rootView;
        this.layoutHeader = (LinearLayout) views[0];
        this.ivBack = (ImageView) views[1];
        this.tvCloudTitle = (TextView) views[2];
        this.ivMenuView = (ImageView) views[3];
        this.llSelectView = (LinearLayout) views[4];
        this.tvCancel = (TextView) views[5];
        this.tvSelectCount = (TextView) views[6];
        this.tvSelectAll = (TextView) views[7];
        this.swipeRefreshLayout = (SwipeRefreshLayout) views[8];
        this.rvCloudFile = (RecyclerView) views[9];
        this.llNotNetWork = (LinearLayout) views[10];
        this.loadingBar = (ProgressBar) views[11];
        this.tvNetFail = (TextView) views[12];
        this.btnCloudRetry = (TextView) views[13];
        this.ivAddCloudDownload = (ImageView) views[14];
        // The cast changes nothing, as any found view is already a View.
        this.menuActionView = (View) views[15];
        this.ivDelete = (ImageView) views[16];
        this.ivDetail = (ImageView) views[17];
        this.ivDownload = (ImageView) views[18];
        this.ivShare = (ImageView) views[19];
        this.tvDelete = (TextView) views[20];
        this.tvDetail = (TextView) views[21];
        this.tvDownload = (TextView) views[22];
        this.tvShare = (TextView) views[23];
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCloudfileBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes get no LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCloudfileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated against the parent for its LayoutParams and added only on
        // request. A true attachToParent with a null parent throws.
        View root = inflater.inflate(R.layout.activity_cloudfile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCloudfileBinding bind(@NonNull View rootView) {
        // The constructor's casts depend on this order. Adding a view means appending its id and a
        // matching assignment at the same index.
        int[] ids = {
            R.id.layoutHeader,
            R.id.ivBack,
            R.id.tvCloudTitle,
            R.id.ivMenuView,
            R.id.llSelectView,
            R.id.tvCancel,
            R.id.tvSelectCount,
            R.id.tvSelectAll,
            R.id.swipeRefreshLayout,
            R.id.rvCloudFile,
            R.id.llNotNetWork,
            R.id.loadingBar,
            R.id.tvNetFail,
            R.id.btnCloudRetry,
            R.id.ivAddCloudDownload,
            R.id.menuActionView,
            R.id.ivDelete,
            R.id.ivDetail,
            R.id.ivDownload,
            R.id.ivShare,
            R.id.tvDelete,
            R.id.tvDetail,
            R.id.tvDownload,
            R.id.tvShare
        };
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // The search covers the root's descendants but not the root itself.
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                // The error names the resource that was not found, so a layout change breaks here
                // rather than at first use.
                String missingId = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // The layout's root must be a LinearLayout, or this cast throws.
        return new ActivityCloudfileBinding((LinearLayout) rootView, views);
    }
}
