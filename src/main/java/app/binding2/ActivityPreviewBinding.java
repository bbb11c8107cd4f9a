/*
 * Binds the preview screen's views once, so the activity can reach them through typed fields.
 * inflate creates the layout and passes its root to bind. bind looks up every required id, fails
 * at once if any is absent, and casts each view in a fixed order into the private constructor.
 * Both the id array and the cast list depend on that order.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatelin.media.R;

/**
 * Holds the views of R.layout.activity_preview that PreviewActivity uses.
 */
public final class ActivityPreviewBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final LinearLayout layoutBottom;
    @NonNull
    public final LinearLayout layoutHeader;
    @NonNull
    public final ProgressBar loadingBar;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView tvDelete;
    @NonNull
    public final TextView tvDetail;
    @NonNull
    public final TextView tvDownload;
    @NonNull
    public final TextView tvImageName;
    @NonNull
    public final TextView tvPicIndex;
    @NonNull
    public final TextView tvShare;

    /**
     * Private, so every instance comes from bind with all views already checked.
     */
    private ActivityPreviewBinding(@NonNull ConstraintLayout root, @NonNull ImageView ivBack,
            @NonNull LinearLayout layoutBottom, @NonNull LinearLayout layoutHeader,
            @NonNull ProgressBar loadingBar, @NonNull RecyclerView recyclerView,
            @NonNull TextView tvDelete, @NonNull TextView tvDetail, @NonNull TextView tvDownload,
            @NonNull TextView tvImageName, @NonNull TextView tvPicIndex, @NonNull TextView tvShare) {
        this.root = root;
        this.ivBack = ivBack;
        this.layoutBottom = layoutBottom;
        this.layoutHeader = layoutHeader;
        this.loadingBar = loadingBar;
        this.recyclerView = recyclerView;
        this.tvDelete = tvDelete;
        this.tvDetail = tvDetail;
        this.tvDownload = tvDownload;
        this.tvImageName = tvImageName;
        this.tvPicIndex = tvPicIndex;
        this.tvShare = tvShare;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating with no parent leaves the root's own layout_ attributes without LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated against the parent for its LayoutParams but not attached, and is
        // added only when asked. A true attachToParent with a null parent throws.
        View root = inflater.inflate(R.layout.activity_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPreviewBinding bind(@NonNull View rootView) {
        // This order is a contract with the casts below: views[i] holds ids[i]. Inserting an id
        // means shifting every later index.
        int[] ids = {R.id.ivBack, R.id.layoutBottom, R.id.layoutHeader, R.id.loadingBar,
                R.id.recyclerView, R.id.tvDelete, R.id.tvDetail, R.id.tvDownload,
                R.id.tvImageName, R.id.tvPicIndex, R.id.tvShare};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // Searches the root's descendants but not the root itself.
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                // Reports which id was not found, by its resource name, so a layout mismatch fails
                // here rather than at a later use.
                String missingId = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // Each cast throws ClassCastException if the layout gives that id a different view class.
        return new ActivityPreviewBinding((ConstraintLayout) rootView, (ImageView) views[0],
                (LinearLayout) views[1], (LinearLayout) views[2], (ProgressBar) views[3],
                (RecyclerView) views[4], (TextView) views[5], (TextView) views[6],
                (TextView) views[7], (TextView) views[8], (TextView) views[9], (TextView) views[10]);
    }
}
