/*
 * Binds the preview_item_image layout, whose root must be a ConstraintLayout, to a single
 * MyPhotoView child: inflate creates the tree and calls bind, which looks up photoView by id and
 * either builds the object or throws naming the absent id.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatelin.media.R;
import com.quatelin.media.wdiget.MyPhotoView;

public final class PreviewItemImageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final MyPhotoView photoView;

    public PreviewItemImageBinding(@NonNull ConstraintLayout rootView,
            @NonNull MyPhotoView photoView) {
        this.root = rootView;
        this.photoView = photoView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static PreviewItemImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PreviewItemImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params; the root is added to it separately, and parent must
        // be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.preview_item_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PreviewItemImageBinding bind(@NonNull View rootView) {
        // Records the id first, so a missing view is reported by its resource name.
        int id;
        // With one lookup, the only way past this block is a failed find of photoView, so the
        // message always names that id.
        missingId: {
            id = R.id.photoView;
            MyPhotoView photoView = (MyPhotoView) ViewBindings.findChildViewById(rootView, id);
            if (photoView == null) {
                break missingId;
            }

            // Any root other than a ConstraintLayout makes this cast throw ClassCastException.
            return new PreviewItemImageBinding((ConstraintLayout) rootView, photoView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
