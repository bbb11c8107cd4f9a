/*
 * Binds the portrait video bottom bar. Beyond the fullscreen, mute, seek bar and time labels of
 * the landscape bar, it adds forward, rewind and start icons. inflateInto merges the views into a
 * caller's container and then binds that container, so rootView is the parent passed in. Callers
 * whose container already holds the views can call bind on it directly. Construction happens only
 * after every field has a found view.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quatelin.media.R;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VideoBottomPortraitBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final ImageView ivForward;

    @NonNull
    public final ImageView ivFullscreen;

    @NonNull
    public final ImageView ivMute;

    @NonNull
    public final ImageView ivRewind;

    @NonNull
    public final ImageView ivStart;

    @NonNull
    public final SeekBar progressBar;

    @NonNull
    public final TextView tvCurrent;

    @NonNull
    public final TextView tvTotal;

    public VideoBottomPortraitBinding(@NonNull View rootView, @NonNull ImageView ivForward,
            @NonNull ImageView ivFullscreen, @NonNull ImageView ivMute, @NonNull ImageView ivRewind,
            @NonNull ImageView ivStart, @NonNull SeekBar progressBar, @NonNull TextView tvCurrent,
            @NonNull TextView tvTotal) {
        this.rootView = rootView;
        this.ivForward = ivForward;
        this.ivFullscreen = ivFullscreen;
        this.ivMute = ivMute;
        this.ivRewind = ivRewind;
        this.ivStart = ivStart;
        this.progressBar = progressBar;
        this.tvCurrent = tvCurrent;
        this.tvTotal = tvTotal;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout into [parent] and binds the new views.
     */
    @NonNull
    public static VideoBottomPortraitBinding inflateInto(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Checked before inflating, so a null container fails with a message naming parent rather
        // than inside the inflater.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Passing parent as root attaches the new views to it, which is why the container itself,
        // not a returned view, is bound next.
        inflater.inflate(R.layout.video_bottom_layout_portrait, parent);
        return bind(parent);
    }

    @NonNull
    public static VideoBottomPortraitBinding bind(@NonNull View rootView) {
        // Lookups run in the order forward, fullscreen, mute, rewind, start, seek bar, current,
        // total, and id is set before each one. A break therefore leaves id on the first absent
        // view. With forward and fullscreen present but ivMute absent, the exception names ivMute
        // and the five later views are not searched.
        int id;
        missingId: {
            id = R.id.ivForward;
            ImageView ivForward = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivForward == null) {
                break missingId;
            }

            id = R.id.ivFullscreen;
            ImageView ivFullscreen = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivFullscreen == null) {
                break missingId;
            }

            id = R.id.ivMute;
            ImageView ivMute = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivMute == null) {
                break missingId;
            }

            id = R.id.ivRewind;
            ImageView ivRewind = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivRewind == null) {
                break missingId;
            }

            id = R.id.ivStart;
            ImageView ivStart = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivStart == null) {
                break missingId;
            }

            id = R.id.progressBar;
            SeekBar progressBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.tvCurrent;
            TextView tvCurrent = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCurrent == null) {
                break missingId;
            }

            id = R.id.tvTotal;
            TextView tvTotal = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTotal == null) {
                break missingId;
            }

            // Because rootView stays a plain View, any container type is accepted. Every child
            // must still match its declared class, or the casts above throw ClassCastException.
            return new VideoBottomPortraitBinding(rootView, ivForward, ivFullscreen, ivMute,
                    ivRewind, ivStart, progressBar, tvCurrent, tvTotal);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
