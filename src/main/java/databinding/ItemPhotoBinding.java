/*
 * Wraps a photo grid cell: inflate creates the cell without attaching it, adds it to the parent
 * only when asked, and hands it to bind. bind looks up all three views before checking any, then
 * throws one NullPointerException naming item_photo if any is absent, so the message does not say
 * which one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatelin.cloud.R;

/**
 * Typed views of item_photo: the thumbnail, the check box and a video's length.
 */
public final class ItemPhotoBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ImageView ivContent;
    @NonNull
    public final ImageView ivCheckBox;
    @NonNull
    public final TextView tvDuration;

    private ItemPhotoBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivContent, @NonNull ImageView ivCheckBox, @NonNull TextView tvDuration) {
        this.rootView = rootView;
        this.ivContent = ivContent;
        this.ivCheckBox = ivCheckBox;
        this.tvDuration = tvDuration;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating against the parent but not attaching lets it supply layout params; a null
        // parent with attachToParent true throws at addView.
        View root = inflater.inflate(R.layout.item_photo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPhotoBinding bind(@NonNull View rootView) {
        // Lookups search only the root's descendants; a root that is not a ViewGroup finds nothing
        // and throws below.
        ImageView ivContent = ViewBindings.findChildViewById(rootView, R.id.ivContent);
        ImageView ivCheckBox = ViewBindings.findChildViewById(rootView, R.id.ivCheckBox);
        TextView tvDuration = ViewBindings.findChildViewById(rootView, R.id.tvDuration);
        if (ivContent == null || ivCheckBox == null || tvDuration == null) {
            throw new NullPointerException("Missing required view in item_photo");
        }
        // Needs a FrameLayout root, else ClassCastException.
        return new ItemPhotoBinding((FrameLayout) rootView, ivContent, ivCheckBox, tvDuration);
    }
}
