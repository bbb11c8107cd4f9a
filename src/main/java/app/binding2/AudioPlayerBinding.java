/*
 * Wraps the audio player layout: a ConstraintLayout root holding a rounded image view and a Lottie
 * animation view. Callers either inflate the layout, which then passes the new tree to bind, or
 * call bind on a tree they already inflated. Both paths end in the constructor with every field
 * set. Fields are final and never null once built, because bind throws before construction if a
 * child is absent.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.quatelin.libbase.widget.QMUIRadiusImageView;
import com.quatelin.media.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AudioPlayerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final QMUIRadiusImageView ivAudioBg;

    @NonNull
    public final LottieAnimationView lottieView;

    public AudioPlayerBinding(@NonNull ConstraintLayout rootView,
            @NonNull QMUIRadiusImageView ivAudioBg, @NonNull LottieAnimationView lottieView) {
        this.rootView = rootView;
        this.ivAudioBg = ivAudioBg;
        this.lottieView = lottieView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AudioPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false lets parent supply layout params without adding the
        // view. The add happens below only when asked, so attachToParent true needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.only_audio_player_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AudioPlayerBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID in id before searching, so a break leaves id on the first
        // missing view. If ivAudioBg is found but lottieView is not, the message names lottieView.
        missingId: {
            id = R.id.ivAudioBg;
            QMUIRadiusImageView ivAudioBg = (QMUIRadiusImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivAudioBg == null) {
                break missingId;
            }

            id = R.id.lottieView;
            LottieAnimationView lottieView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
            if (lottieView == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
            // ClassCastException here.
            return new AudioPlayerBinding((ConstraintLayout) rootView, ivAudioBg, lottieView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
