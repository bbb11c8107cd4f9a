/*
 * Wraps the playlist popup's content: inflate builds the layout without a parent and the
 * constructor finds its RecyclerView by id.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quatelin.media.R;

/**
 * Holds the views of R.layout.video_play_list_pop_layout (the portrait playlist popup).
 */
public final class VideoPlayListPopBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final RecyclerView recyclerView;

    private VideoPlayListPopBinding(@NonNull FrameLayout root) {
        this.root = root;
        this.recyclerView = root.findViewById(R.id.recyclerView);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static VideoPlayListPopBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not turned into LayoutParams, so
        // whoever shows this view sizes it.
        View root = inflater.inflate(R.layout.video_play_list_pop_layout, null, false);
        return new VideoPlayListPopBinding((FrameLayout) root);
    }
}
