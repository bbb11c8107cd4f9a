/*
 * View binding for video_menu_portrait_pop_layout, whose root is a ConstraintLayout. inflate
 * inflates the layout and passes the root to bind, which finds six required children in a fixed
 * order and builds an immutable holder of them. The root view is stored twice, as rootView and
 * rootLayout. A missing child stops the chain and raises a NullPointerException naming that
 * child's ID.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.libbase.widget.CornerLinearLayout;
import com.quatelin.media.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VideoMenuPortraitPopLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    
    @NonNull
    public final CornerLinearLayout clRadio;
    
    @NonNull
    public final CornerLinearLayout clSpeed;
    
    @NonNull
    public final ImageView ivFloatVideo;
    
    @NonNull
    public final ImageView ivOnlyAudio;
    
    /**
     * Same instance as rootView; bind takes it from the root rather than from a child lookup, so
     * it can never be the missing view.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    
    @NonNull
    public final TextView tvRatio;
    
    @NonNull
    public final TextView tvSpeed;
    
    public VideoMenuPortraitPopLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull CornerLinearLayout clRadio, @NonNull CornerLinearLayout clSpeed, @NonNull ImageView ivFloatVideo, @NonNull ImageView ivOnlyAudio, @NonNull ConstraintLayout rootLayout, @NonNull TextView tvRatio, @NonNull TextView tvSpeed) {
        this.rootView = rootView;
        this.clRadio = clRadio;
        this.clSpeed = clSpeed;
        this.ivFloatVideo = ivFloatVideo;
        this.ivOnlyAudio = ivOnlyAudio;
        this.rootLayout = rootLayout;
        this.tvRatio = tvRatio;
        this.tvSpeed = tvSpeed;
    }
    
    @NonNull
    public static VideoMenuPortraitPopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static VideoMenuPortraitPopLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here because attach is always false; attaching
        // happens through addView afterwards, which requires a non-null parent.
        View root = inflater.inflate(R.layout.video_menu_portrait_pop_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static VideoMenuPortraitPopLayoutBinding bind(@NonNull View rootView) {
        // Each nested check reassigns id before its lookup, so the first null leaves id on that
        // view. Example: if ivOnlyAudio is absent, id is R.id.ivOnlyAudio and tvRatio and tvSpeed
        // are never searched.
        int id = R.id.clRadio;
        CornerLinearLayout clRadio = (CornerLinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (clRadio != null) {
            id = R.id.clSpeed;
            CornerLinearLayout clSpeed = (CornerLinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (clSpeed != null) {
                id = R.id.ivFloatVideo;
                ImageView ivFloatVideo = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (ivFloatVideo != null) {
                    id = R.id.ivOnlyAudio;
                    ImageView ivOnlyAudio = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (ivOnlyAudio != null) {
                        // Taken from the root itself, between the image and text lookups, in the
                        // same position it has in the constructor's argument order.
                        ConstraintLayout rootLayout =(ConstraintLayout) rootView;
                        id = R.id.tvRatio;
                        TextView tvRatio = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (tvRatio != null) {
                            id = R.id.tvSpeed;
                            TextView tvSpeed = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (tvSpeed != null) {
                                // Reached only when all six lookups succeed; the root cast throws
                                // ClassCastException if the layout root is not a ConstraintLayout.
                                return new VideoMenuPortraitPopLayoutBinding((ConstraintLayout) rootView, clRadio, clSpeed, ivFloatVideo, ivOnlyAudio, rootLayout, tvRatio, tvSpeed);
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
