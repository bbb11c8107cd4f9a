/*
 * Binds the landscape playlist pop layout, whose root is a CornerConstraintLayout holding one
 * RecyclerView. inflate creates the view tree and passes it to bind, which finds the list by ID
 * and builds the holder. A missing list aborts with a NullPointerException naming its resource.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.libbase.widget.CornerConstraintLayout;
import com.quatelin.media.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PlaylistLandPopBinding implements ViewBinding {
    @NonNull
    public final CornerConstraintLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    public PlaylistLandPopBinding(@NonNull CornerConstraintLayout rootView,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public CornerConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlaylistLandPopBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlaylistLandPopBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.playlist_land_pop_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlaylistLandPopBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Only one child is required, so on failure id can only name the RecyclerView.
            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The root must be a CornerConstraintLayout, or this cast throws ClassCastException.
            return new PlaylistLandPopBinding((CornerConstraintLayout) rootView, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
