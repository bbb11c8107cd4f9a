/*
 * View binding for the video_menu_land_pop_layout layout: inflate builds the tree, and bind looks
 * up each required child by ID and wraps the views in one immutable holder. The root is a
 * LinearLayoutCompat, exposed both as rootView and as container. If any looked-up child is absent,
 * bind reports its resource name in a NullPointerException instead of returning a partial binding.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.quatelin.libbase.widget.CornerLinearLayout;
import com.quatelin.media.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VideoMenuLandPopLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayoutCompat rootView;
    
    @NonNull
    public final CornerLinearLayout clRadio;
    
    @NonNull
    public final CornerLinearLayout clSpeed;
    
    /**
     * Same object as rootView; bind casts the root itself rather than searching for a child, so
     * this view can never be missing.
     */
    @NonNull
    public final LinearLayoutCompat container;
    
    @NonNull
    public final TextView tvRatio;
    
    @NonNull
    public final TextView tvSpeed;
    
    public VideoMenuLandPopLayoutBinding(@NonNull LinearLayoutCompat rootView, @NonNull CornerLinearLayout clRadio, @NonNull CornerLinearLayout clSpeed, @NonNull LinearLayoutCompat container, @NonNull TextView tvRatio, @NonNull TextView tvSpeed) {
        this.rootView = rootView;
        this.clRadio = clRadio;
        this.clSpeed = clSpeed;
        this.container = container;
        this.tvRatio = tvRatio;
        this.tvSpeed = tvSpeed;
    }
    
    @NonNull
    public static VideoMenuLandPopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static VideoMenuLandPopLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach set to false and added manually, so parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.video_menu_land_pop_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static VideoMenuLandPopLayoutBinding bind(@NonNull View rootView) {
        // id always holds the ID currently being looked up, so when a lookup returns null the
        // chain falls through to the error with that ID. Example: if clRadio and clSpeed are found
        // but tvRatio is missing, id is left at R.id.tvRatio.
        int id = R.id.clRadio;
        CornerLinearLayout clRadio = (CornerLinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (clRadio != null) {
            id = R.id.clSpeed;
            CornerLinearLayout clSpeed = (CornerLinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (clSpeed != null) {
                LinearLayoutCompat container =(LinearLayoutCompat) rootView;
                id = R.id.tvRatio;
                TextView tvRatio = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tvRatio != null) {
                    id = R.id.tvSpeed;
                    TextView tvSpeed = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvSpeed != null) {
                        return new VideoMenuLandPopLayoutBinding((LinearLayoutCompat) rootView, clRadio, clSpeed, container, tvRatio, tvSpeed);
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry name of the missing view's ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
}
