/*
 * Binds the layout_gsy_player_example layout to typed view fields. inflate builds the view tree
 * from that layout resource, optionally adds it to a parent, and hands the root to bind. bind
 * finds eight child views by id and passes them, with the root, to the constructor. All fields are
 * final and set once, so an instance keeps the views found at bind time. When any required view is
 * absent, bind throws rather than returning a partly filled object.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatelin.media.R;

/**
 * Holds the root ConstraintLayout and the eight views found under it; get instances from inflate
 * or bind rather than building one by hand.
 */
public final class GsyPlayerExampleBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView current;

    @NonNull
    public final ImageView imgVideoThumb;

    @NonNull
    public final ConstraintLayout layoutBottom;

    @NonNull
    public final SeekBar progress;

    @NonNull
    public final RelativeLayout rlProgress;

    @NonNull
    public final ImageView start;

    @NonNull
    public final FrameLayout surfaceContainer;

    @NonNull
    public final TextView total;

    /**
     * Stores each reference as given, with no lookups or null checks; only bind ensures every
     * argument exists, so a direct caller must supply non-null views itself.
     */
    public GsyPlayerExampleBinding(@NonNull ConstraintLayout rootView, @NonNull TextView current,
            @NonNull ImageView imgVideoThumb, @NonNull ConstraintLayout layoutBottom,
            @NonNull SeekBar progress, @NonNull RelativeLayout rlProgress, @NonNull ImageView start,
            @NonNull FrameLayout surfaceContainer, @NonNull TextView total) {
        this.root = rootView;
        this.current = current;
        this.imgVideoThumb = imgVideoThumb;
        this.layoutBottom = layoutBottom;
        this.progress = progress;
        this.rlProgress = rlProgress;
        this.start = start;
        this.surfaceContainer = surfaceContainer;
        this.total = total;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static GsyPlayerExampleBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root is neither attached nor given layout params from a
        // container; the caller places it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GsyPlayerExampleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater build layout params that fit the
        // parent, while the single add happens separately below. When attachToParent is true,
        // parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.layout_gsy_player_example, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GsyPlayerExampleBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view is reported by its resource name.
        int id;
        // Control leaves this labeled block by break only when a lookup returns null; the success
        // path returns from inside it, so the lines after the block run only with id set to the
        // missing view's id.
        missingId: {
            id = R.id.current;
            TextView current = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (current == null) {
                break missingId;
            }

            id = R.id.imgVideoThumb;
            ImageView imgVideoThumb = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgVideoThumb == null) {
                break missingId;
            }

            id = R.id.layout_bottom;
            ConstraintLayout layoutBottom = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutBottom == null) {
                break missingId;
            }

            id = R.id.progress;
            SeekBar progress = (SeekBar) ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.rlProgress;
            RelativeLayout rlProgress = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (rlProgress == null) {
                break missingId;
            }

            id = R.id.start;
            ImageView start = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (start == null) {
                break missingId;
            }

            id = R.id.surface_container;
            FrameLayout surfaceContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (surfaceContainer == null) {
                break missingId;
            }

            id = R.id.total;
            TextView total = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (total == null) {
                break missingId;
            }

            // The layout's root must be a ConstraintLayout, or this cast throws
            // ClassCastException.
            return new GsyPlayerExampleBinding((ConstraintLayout) rootView, current, imgVideoThumb,
                    layoutBottom, progress, rlProgress, start, surfaceContainer, total);
        }
        // Example: if current is found but imgVideoThumb is not, the break leaves id as
        // R.id.imgVideoThumb, the name resolves to the package:id/imgVideoThumb form, and
        // layoutBottom through total are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
