/*
 * Binds the new_video_player_layout layout to typed fields for its ConstraintLayout root and
 * twenty-nine child views, among them many ImageViews, several nested layouts and a group of
 * TextViews. inflate creates the tree from the resource, optionally adds it to a parent, and hands
 * the root to bind. bind looks up every child by id in a fixed order and stops at the first one it
 * cannot find, throwing with that id's resource name. Otherwise it passes all of them to the
 * constructor. Instances only hold those references and expose the root through getRoot.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.quatelin.libbase.widget.CornerConstraintLayout;
import com.quatelin.media.R;

/**
 * Thirty final fields, one per view, all set only by the constructor.
 */
public final class VideoPlayerLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout fullCenterLayout;

    @NonNull
    public final ImageView ivAudioLand;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivFloatLand;

    @NonNull
    public final ImageView ivFullForward;

    @NonNull
    public final ImageView ivFullLockScreen;

    @NonNull
    public final ImageView ivFullPlaylist;

    @NonNull
    public final ImageView ivFullRewind;

    @NonNull
    public final ImageView ivFullStart;

    @NonNull
    public final ImageView ivLockScreen;

    @NonNull
    public final ImageView ivMenu;

    @NonNull
    public final ImageView ivMenuLand;

    @NonNull
    public final ImageView ivPlaylist;

    @NonNull
    public final ImageView ivUnLockScreen;

    @NonNull
    public final ConstraintLayout layoutBottom;

    @NonNull
    public final ConstraintLayout layoutCenter;

    @NonNull
    public final LinearLayoutCompat layoutTop;

    @NonNull
    public final LinearLayoutCompat llErrorView;

    @NonNull
    public final ProgressBar loading;

    @NonNull
    public final LottieAnimationView lottieFastView;

    @NonNull
    public final CornerConstraintLayout pressPlayView;

    @NonNull
    public final FrameLayout surfaceContainer;

    @NonNull
    public final RelativeLayout thumb;

    @NonNull
    public final ImageView thumbImage;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView tvOriginalPage;

    @NonNull
    public final TextView tvPlayFail;

    @NonNull
    public final TextView tvPressSpeed;

    @NonNull
    public final TextView tvTrackingTip;

    /**
     * Parameter order must match the argument list in bind exactly; thirteen ImageView parameters
     * sit in a row, so a swap compiles yet puts views in the wrong fields. No checks are made
     * here, so a direct caller must pass non-null views.
     */
    public VideoPlayerLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout fullCenterLayout, @NonNull ImageView ivAudioLand,
            @NonNull ImageView ivBack, @NonNull ImageView ivFloatLand,
            @NonNull ImageView ivFullForward, @NonNull ImageView ivFullLockScreen,
            @NonNull ImageView ivFullPlaylist, @NonNull ImageView ivFullRewind,
            @NonNull ImageView ivFullStart, @NonNull ImageView ivLockScreen,
            @NonNull ImageView ivMenu, @NonNull ImageView ivMenuLand, @NonNull ImageView ivPlaylist,
            @NonNull ImageView ivUnLockScreen, @NonNull ConstraintLayout layoutBottom,
            @NonNull ConstraintLayout layoutCenter, @NonNull LinearLayoutCompat layoutTop,
            @NonNull LinearLayoutCompat llErrorView, @NonNull ProgressBar loading,
            @NonNull LottieAnimationView lottieFastView,
            @NonNull CornerConstraintLayout pressPlayView,
            @NonNull FrameLayout surfaceContainer, @NonNull RelativeLayout thumb,
            @NonNull ImageView thumbImage, @NonNull TextView title,
            @NonNull TextView tvOriginalPage, @NonNull TextView tvPlayFail,
            @NonNull TextView tvPressSpeed, @NonNull TextView tvTrackingTip) {
        this.root = rootView;
        this.fullCenterLayout = fullCenterLayout;
        this.ivAudioLand = ivAudioLand;
        this.ivBack = ivBack;
        this.ivFloatLand = ivFloatLand;
        this.ivFullForward = ivFullForward;
        this.ivFullLockScreen = ivFullLockScreen;
        this.ivFullPlaylist = ivFullPlaylist;
        this.ivFullRewind = ivFullRewind;
        this.ivFullStart = ivFullStart;
        this.ivLockScreen = ivLockScreen;
        this.ivMenu = ivMenu;
        this.ivMenuLand = ivMenuLand;
        this.ivPlaylist = ivPlaylist;
        this.ivUnLockScreen = ivUnLockScreen;
        this.layoutBottom = layoutBottom;
        this.layoutCenter = layoutCenter;
        this.layoutTop = layoutTop;
        this.llErrorView = llErrorView;
        this.loading = loading;
        this.lottieFastView = lottieFastView;
        this.pressPlayView = pressPlayView;
        this.surfaceContainer = surfaceContainer;
        this.thumb = thumb;
        this.thumbImage = thumbImage;
        this.title = title;
        this.tvOriginalPage = tvOriginalPage;
        this.tvPlayFail = tvPlayFail;
        this.tvPressSpeed = tvPressSpeed;
        this.tvTrackingTip = tvTrackingTip;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same root passed to the constructor on every call; this is the view to add
        // to a window or container.
        return root;
    }

    @NonNull
    public static VideoPlayerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root is detached and has no parent-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoPlayerLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving parent with attach false lets the inflater build layout params for it while the
        // single add happens below; parent must be non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.new_video_player_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Both inflate paths end here, so a layout missing any required id fails at inflation time
        // rather than on first use of a field.
        return bind(root);
    }

    @NonNull
    public static VideoPlayerLayoutBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view is reported by its resource name.
        int id;
        // Leaving this block by break is the only route to the throw below, and each break happens
        // right after id is set, so the message always names the lookup that failed.
        missingId: {
            // The order of lookups decides which id is reported when several are missing: only the
            // first absent one in this sequence is named.
            id = R.id.fullCenterLayout;
            ConstraintLayout fullCenterLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (fullCenterLayout == null) {
                break missingId;
            }

            // The thirteen consecutive lookups through ivUnLockScreen cast to ImageView; a view
            // with one of these ids but another class throws ClassCastException, not the
            // missing-view message.
            id = R.id.ivAudioLand;
            ImageView ivAudioLand = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivAudioLand == null) {
                break missingId;
            }

            id = R.id.ivBack;
            ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.ivFloatLand;
            ImageView ivFloatLand = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivFloatLand == null) {
                break missingId;
            }

            id = R.id.ivFullForward;
            ImageView ivFullForward = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivFullForward == null) {
                break missingId;
            }

            id = R.id.ivFullLockScreen;
            ImageView ivFullLockScreen = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivFullLockScreen == null) {
                break missingId;
            }

            id = R.id.ivFullPlaylist;
            ImageView ivFullPlaylist = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivFullPlaylist == null) {
                break missingId;
            }

            id = R.id.ivFullRewind;
            ImageView ivFullRewind = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivFullRewind == null) {
                break missingId;
            }

            id = R.id.ivFullStart;
            ImageView ivFullStart = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivFullStart == null) {
                break missingId;
            }

            id = R.id.ivLockScreen;
            ImageView ivLockScreen = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivLockScreen == null) {
                break missingId;
            }

            id = R.id.ivMenu;
            ImageView ivMenu = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivMenu == null) {
                break missingId;
            }

            id = R.id.ivMenuLand;
            ImageView ivMenuLand = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivMenuLand == null) {
                break missingId;
            }

            id = R.id.ivPlaylist;
            ImageView ivPlaylist = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivPlaylist == null) {
                break missingId;
            }

            id = R.id.ivUnLockScreen;
            ImageView ivUnLockScreen = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivUnLockScreen == null) {
                break missingId;
            }

            // Some ids are snake case (layout_bottom, layout_top, surface_container) while their
            // fields are camel case; the id, not the field name, is what a failure reports.
            id = R.id.layout_bottom;
            ConstraintLayout layoutBottom = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutBottom == null) {
                break missingId;
            }

            id = R.id.layoutCenter;
            ConstraintLayout layoutCenter = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutCenter == null) {
                break missingId;
            }

            // layout_top and llErrorView are cast to LinearLayoutCompat, so a plain LinearLayout
            // at either id would fail the cast.
            id = R.id.layout_top;
            LinearLayoutCompat layoutTop = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (layoutTop == null) {
                break missingId;
            }

            id = R.id.llErrorView;
            LinearLayoutCompat llErrorView = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (llErrorView == null) {
                break missingId;
            }

            // The loading view must be a ProgressBar or a subclass of it for this cast to pass.
            id = R.id.loading;
            ProgressBar loading = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.lottieFastView;
            // The view at this id must be a LottieAnimationView from the Lottie library, or the
            // cast fails.
            LottieAnimationView lottieFastView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
            if (lottieFastView == null) {
                break missingId;
            }

            id = R.id.pressPlayView;
            // Cast to CornerConstraintLayout; if the layout declares a plain ConstraintLayout at
            // this id, the cast throws.
            CornerConstraintLayout pressPlayView = (CornerConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (pressPlayView == null) {
                break missingId;
            }

            // The same surface_container id is required by the player example binding too, but
            // each binding looks it up in its own tree.
            id = R.id.surface_container;
            FrameLayout surfaceContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (surfaceContainer == null) {
                break missingId;
            }

            // thumb and thumbImage are separate ids with separate types, a RelativeLayout and an
            // ImageView, and each must be present.
            id = R.id.thumb;
            RelativeLayout thumb = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (thumb == null) {
                break missingId;
            }

            id = R.id.thumbImage;
            ImageView thumbImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (thumbImage == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.tvOriginalPage;
            TextView tvOriginalPage = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvOriginalPage == null) {
                break missingId;
            }

            id = R.id.tvPlayFail;
            TextView tvPlayFail = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPlayFail == null) {
                break missingId;
            }

            id = R.id.tvPressSpeed;
            TextView tvPressSpeed = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPressSpeed == null) {
                break missingId;
            }

            // Last lookup; construction below runs only once all twenty-nine children are found.
            id = R.id.tvTrackingTip;
            TextView tvTrackingTip = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTrackingTip == null) {
                break missingId;
            }

            // The root cast requires a ConstraintLayout root; arguments follow the constructor's
            // parameter order one for one.
            return new VideoPlayerLayoutBinding((ConstraintLayout) rootView, fullCenterLayout,
                    ivAudioLand, ivBack, ivFloatLand, ivFullForward, ivFullLockScreen,
                    ivFullPlaylist, ivFullRewind, ivFullStart, ivLockScreen, ivMenu, ivMenuLand,
                    ivPlaylist, ivUnLockScreen, layoutBottom, layoutCenter, layoutTop, llErrorView,
                    loading, lottieFastView, pressPlayView, surfaceContainer, thumb, thumbImage,
                    title, tvOriginalPage, tvPlayFail, tvPressSpeed, tvTrackingTip);
        }
        // Example: if every view up to tvPressSpeed is found but tvTrackingTip is missing, all
        // twenty-eight earlier lookups ran, id is R.id.tvTrackingTip, and the exception message
        // ends with the name in package:id/tvTrackingTip form.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException carrying the resolved name, so a crash log shows which id
        // the inflated layout lacks.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
