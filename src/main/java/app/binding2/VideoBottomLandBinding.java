/*
 * Binds the landscape video bottom bar: fullscreen and mute icons, a seek bar and two time labels.
 * It creates no root of its own. inflateInto adds the layout's views into a given parent and then
 * binds that parent, so rootView is the caller's container. bind can also be called on a container
 * that already holds these children.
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

public final class VideoBottomLandBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final ImageView ivFullscreen;

    @NonNull
    public final ImageView ivMute;

    @NonNull
    public final SeekBar progressBar;

    @NonNull
    public final TextView tvCurrent;

    @NonNull
    public final TextView tvTotal;

    public VideoBottomLandBinding(@NonNull View rootView, @NonNull ImageView ivFullscreen,
            @NonNull ImageView ivMute, @NonNull SeekBar progressBar, @NonNull TextView tvCurrent,
            @NonNull TextView tvTotal) {
        this.rootView = rootView;
        this.ivFullscreen = ivFullscreen;
        this.ivMute = ivMute;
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
    public static VideoBottomLandBinding inflateInto(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The explicit check turns a null parent into a NullPointerException naming parent before
        // any inflation happens.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated views to parent, which is why bind below
        // searches parent's children.
        inflater.inflate(R.layout.video_bottom_layout_land, parent);
        return bind(parent);
    }

    @NonNull
    public static VideoBottomLandBinding bind(@NonNull View rootView) {
        // id is set before each lookup in the order fullscreen, mute, seek bar, current time,
        // total time. If ivMute is absent, the message names ivMute and the seek bar and labels
        // are never searched.
        int id;
        missingId: {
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

            // rootView stays a plain View, so no cast is needed and any container type works.
            return new VideoBottomLandBinding(rootView, ivFullscreen, ivMute, progressBar,
                    tvCurrent, tvTotal);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
