/*
 * Wraps the title row of a photo grid: inflate makes the row detached, optionally adds it to the
 * parent, then bind finds the three views or throws one error naming item_photo_title. tvDuration
 * and ivCheckBox use the same R.id constants as item_photo; lookups are limited to this row's
 * root, so the two layouts never find each other's views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatelin.cloud.R;

/**
 * Typed views of item_photo_title: the date and the day's check boxes.
 */
public final class ItemPhotoTitleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvDuration;
    @NonNull
    public final ImageView ivNormalCheckBox;
    @NonNull
    public final ImageView ivCheckBox;

    private ItemPhotoTitleBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDuration, @NonNull ImageView ivNormalCheckBox, @NonNull ImageView ivCheckBox) {
        this.rootView = rootView;
        this.tvDuration = tvDuration;
        this.ivNormalCheckBox = ivNormalCheckBox;
        this.ivCheckBox = ivCheckBox;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPhotoTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with the parent but not attaching lets it supply layout params; attachToParent
        // true needs a non-null parent.
        View root = inflater.inflate(R.layout.item_photo_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPhotoTitleBinding bind(@NonNull View rootView) {
        TextView tvDuration = ViewBindings.findChildViewById(rootView, R.id.tvDuration);
        ImageView ivNormalCheckBox = ViewBindings.findChildViewById(rootView, R.id.ivNormalCheckBox);
        ImageView ivCheckBox = ViewBindings.findChildViewById(rootView, R.id.ivCheckBox);
        // All three are fetched first, so any missing one gives the same message.
        if (tvDuration == null || ivNormalCheckBox == null || ivCheckBox == null) {
            throw new NullPointerException("Missing required view in item_photo_title");
        }
        // The root must be a LinearLayout.
        return new ItemPhotoTitleBinding((LinearLayout) rootView, tvDuration, ivNormalCheckBox, ivCheckBox);
    }
}
