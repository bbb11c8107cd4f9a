/*
 * Holds only the root ConstraintLayout of the preview bottom item layout and performs no child
 * lookups. inflate builds the tree and bind wraps it, so the binding is ready as soon as the root
 * exists.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.media.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class PreviewBottomBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public PreviewBottomBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PreviewBottomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PreviewBottomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_preview_botttom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PreviewBottomBinding bind(@NonNull View rootView) {
        // With no children to look up, this check is the only validation. A null root fails with
        // the message rootView, and a root that is not a ConstraintLayout fails on the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new PreviewBottomBinding((ConstraintLayout) rootView);
    }
}
