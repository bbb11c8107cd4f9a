/*
 * Binds the floating window video layout. Its ConstraintLayout root holds a control layer with
 * replay, to-full, close and mute icons, a bottom frame, a loading indicator, a start icon and the
 * surface container. inflate builds the tree from window_video_layout and passes it to bind, which
 * looks up all nine children by ID and only then constructs the holder. A layout missing any of
 * them yields a NullPointerException naming the first absent ID.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.media.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WindowVideoBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout controlLayout;

    @NonNull
    public final ImageView ivReplay;

    @NonNull
    public final ImageView ivToFull;

    @NonNull
    public final ImageView ivWindowClose;

    @NonNull
    public final ImageView ivWindowMute;

    @NonNull
    public final FrameLayout bottomLayout;

    @NonNull
    public final ProgressBar loadingProgress;

    @NonNull
    public final ImageView startButton;

    @NonNull
    public final FrameLayout surfaceContainer;

    public WindowVideoBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout controlLayout, @NonNull ImageView ivReplay,
            @NonNull ImageView ivToFull, @NonNull ImageView ivWindowClose,
            @NonNull ImageView ivWindowMute, @NonNull FrameLayout bottomLayout,
            @NonNull ProgressBar loadingProgress, @NonNull ImageView startButton,
            @NonNull FrameLayout surfaceContainer) {
        this.rootView = rootView;
        this.controlLayout = controlLayout;
        this.ivReplay = ivReplay;
        this.ivToFull = ivToFull;
        this.ivWindowClose = ivWindowClose;
        this.ivWindowMute = ivWindowMute;
        this.bottomLayout = bottomLayout;
        this.loadingProgress = loadingProgress;
        this.startButton = startButton;
        this.surfaceContainer = surfaceContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WindowVideoBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root is returned detached and without container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WindowVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent, when given, only supplies layout params. The add below
        // runs only for attachToParent and then needs a non-null parent.
        View root = inflater.inflate(R.layout.window_video_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WindowVideoBinding bind(@NonNull View rootView) {
        // id holds the ID being searched, so after a break it names the first gap in this order:
        // control layer, replay, to-full, close, mute, bottom, loading, start, surface. With the
        // first four present and ivWindowMute missing, the error names ivWindowMute and the last
        // four lookups never run.
        int id;
        missingId: {
            id = R.id.controlLayout;
            ConstraintLayout controlLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (controlLayout == null) {
                break missingId;
            }

            id = R.id.ivReplay;
            ImageView ivReplay = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivReplay == null) {
                break missingId;
            }

            id = R.id.ivToFull;
            ImageView ivToFull = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivToFull == null) {
                break missingId;
            }

            id = R.id.ivWindowClose;
            ImageView ivWindowClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivWindowClose == null) {
                break missingId;
            }

            id = R.id.ivWindowMute;
            ImageView ivWindowMute = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivWindowMute == null) {
                break missingId;
            }

            // Here layout_bottom must be a FrameLayout. The fields bottomLayout, loadingProgress
            // and startButton take their views from layout_bottom, loading and start, whose IDs
            // differ from the field names.
            id = R.id.layout_bottom;
            FrameLayout bottomLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.loading;
            ProgressBar loadingProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (loadingProgress == null) {
                break missingId;
            }

            id = R.id.start;
            ImageView startButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (startButton == null) {
                break missingId;
            }

            id = R.id.surface_container;
            FrameLayout surfaceContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (surfaceContainer == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a ConstraintLayout.
            return new WindowVideoBinding((ConstraintLayout) rootView, controlLayout, ivReplay,
                    ivToFull, ivWindowClose, ivWindowMute, bottomLayout, loadingProgress,
                    startButton, surfaceContainer);
        }
        // The exception message carries the resource name of the unresolved id, not its number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
