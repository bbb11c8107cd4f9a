/*
 * Binds the full video player layout. Its ConstraintLayout root holds top and bottom control bars,
 * a surface container, a thumbnail area, loading and seek bars, time and title labels, and a
 * play-failure label. inflate builds the tree and hands it to bind, which resolves all thirteen
 * children by ID before construction. Several field names differ from their IDs, so anyone editing
 * the layout must keep the IDs used in bind.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.media.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VideoPlayerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final TextView currentTime;

    @NonNull
    public final ConstraintLayout bottomLayout;

    @NonNull
    public final ConstraintLayout topLayout;

    @NonNull
    public final ProgressBar loadingProgress;

    @NonNull
    public final SeekBar progressBar;

    @NonNull
    public final ImageView startButton;

    @NonNull
    public final FrameLayout surfaceContainer;

    @NonNull
    public final RelativeLayout thumbLayout;

    @NonNull
    public final ImageView thumbImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView totalText;

    @NonNull
    public final TextView playFailText;

    public VideoPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
            @NonNull TextView currentTime, @NonNull ConstraintLayout bottomLayout,
            @NonNull ConstraintLayout topLayout, @NonNull ProgressBar loadingProgress,
            @NonNull SeekBar progressBar, @NonNull ImageView startButton,
            @NonNull FrameLayout surfaceContainer, @NonNull RelativeLayout thumbLayout,
            @NonNull ImageView thumbImage, @NonNull TextView titleText, @NonNull TextView totalText,
            @NonNull TextView playFailText) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.currentTime = currentTime;
        this.bottomLayout = bottomLayout;
        this.topLayout = topLayout;
        this.loadingProgress = loadingProgress;
        this.progressBar = progressBar;
        this.startButton = startButton;
        this.surfaceContainer = surfaceContainer;
        this.thumbLayout = thumbLayout;
        this.thumbImage = thumbImage;
        this.titleText = titleText;
        this.totalText = totalText;
        this.playFailText = playFailText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Here parent, when given, only supplies layout params. attachToParent true requires a
        // non-null parent, since addView is then called on it.
        View root = inflater.inflate(R.layout.video_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoPlayerBinding bind(@NonNull View rootView) {
        // Field names do not follow the IDs: backButton comes from back, currentTime from current,
        // and bottomLayout and topLayout from layout_bottom and layout_top. loadingProgress comes
        // from loading, progressBar from progress, startButton from start, thumbLayout from thumb,
        // titleText from title, totalText from total and playFailText from tvPlayFail.
        int id;
        // id is reassigned before every lookup, so a break leaves it on the first missing child in
        // this order. If back, current and layout_bottom resolve but layout_top does not, the
        // exception names layout_top and the nine later lookups are skipped.
        missingId: {
            id = R.id.back;
            ImageView backButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.current;
            TextView currentTime = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (currentTime == null) {
                break missingId;
            }

            id = R.id.layout_bottom;
            ConstraintLayout bottomLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.layout_top;
            ConstraintLayout topLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.loading;
            // loading is cast to ProgressBar while progress below must be a SeekBar, so the layout
            // must declare each with a matching type.
            ProgressBar loadingProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (loadingProgress == null) {
                break missingId;
            }

            id = R.id.progress;
            SeekBar progressBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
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

            id = R.id.thumb;
            RelativeLayout thumbLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (thumbLayout == null) {
                break missingId;
            }

            id = R.id.thumbImage;
            ImageView thumbImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (thumbImage == null) {
                break missingId;
            }

            id = R.id.title;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.total;
            TextView totalText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (totalText == null) {
                break missingId;
            }

            id = R.id.tvPlayFail;
            TextView playFailText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (playFailText == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast to succeed.
            return new VideoPlayerBinding((ConstraintLayout) rootView, backButton, currentTime,
                    bottomLayout, topLayout, loadingProgress, progressBar, startButton,
                    surfaceContainer, thumbLayout, thumbImage, titleText, totalText, playFailText);
        }
        // getResourceName turns the numeric ID into its resource name, so the message says which
        // view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
