/*
 * Wraps one playlist row: the constructor looks up the cover, the three texts and the Lottie view
 * from the inflated root. Lookups run once per row, so binding code reuses the fields instead of
 * searching again. There is no separate bind step; inflate hands the root straight to the
 * constructor.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.quatelin.media.R;

/**
 * Holds the views of R.layout.play_list_item_layout (one row of the playlist popup).
 */
public final class VideoPlayListItemLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ImageView ivCover;
    @NonNull
    public final TextView tvFileName;
    @NonNull
    public final TextView tvFileSize;
    @NonNull
    public final TextView tvFileDuration;
    @NonNull
    public final LottieAnimationView lottieAnimationView;

    /**
     * findViewById also matches the root itself, and returns null for an id not in the tree.
     */
    private VideoPlayListItemLayoutBinding(@NonNull LinearLayout root) {
        this.root = root;
        this.ivCover = root.findViewById(R.id.ivCover);
        this.tvFileName = root.findViewById(R.id.tvFileName);
        this.tvFileSize = root.findViewById(R.id.tvFileSize);
        this.tvFileDuration = root.findViewById(R.id.tvFileDuration);
        this.lottieAnimationView = root.findViewById(R.id.lottieAnimationView);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static VideoPlayListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The row is inflated against the parent for its LayoutParams and added only on request. A
        // true attachToParent with a null parent throws.
        View root = inflater.inflate(R.layout.play_list_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The layout's root must be a LinearLayout, or this cast throws.
        return new VideoPlayListItemLayoutBinding((LinearLayout) root);
    }
}
