package app.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import L9L6L66.L9_2;
import L9L6L66.u67e5LL_2;
import lu67e5u67e59lL6.LLl_2;
import lu67e5u67e59lL6.lu67e56LLLL9u67e5_2;

import com.quatelin.cloud.R;
import com.quatelin.libbase.widget.CornerConstraintLayout;

/**
 * The root is a CornerConstraintLayout, so getRoot returns that type, not a plain
 * ConstraintLayout.
 */
public final class PhotosMorePopBinding implements L9_2 {
    @LLl_2
    public final com.quatelin.libbase.widget.CornerConstraintLayout rootView;

    @LLl_2
    public final ImageView ivClose;

    @LLl_2
    public final TextView tvSelectAll;

    @LLl_2
    public final TextView tvSettings;

    public PhotosMorePopBinding(@LLl_2 com.quatelin.libbase.widget.CornerConstraintLayout rootView,
            @LLl_2 ImageView ivClose, @LLl_2 TextView tvSelectAll,
            @LLl_2 TextView tvSettings) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.tvSelectAll = tvSelectAll;
        this.tvSettings = tvSettings;
    }

    @Override
    @LLl_2
    public com.quatelin.libbase.widget.CornerConstraintLayout getRoot() {
        return rootView;
    }

    @LLl_2
    public static PhotosMorePopBinding inflate(@LLl_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @LLl_2
    public static PhotosMorePopBinding inflate(@LLl_2 LayoutInflater inflater,
            @lu67e56LLLL9u67e5_2 ViewGroup parent, boolean attachToParent) {
        // The parent only lends layout params; adding happens below so the returned view stays the
        // layout root. A true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.photos_more_pop_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @LLl_2
    public static PhotosMorePopBinding bind(@LLl_2 View rootView) {
        int id;
        // A null lookup breaks out with id still naming that view; checks stop at the first miss,
        // in the order ivClose, tvSelectAll, tvSettings.
        missingId: {
            id = R.id.ivClose;
            ImageView ivClose = u67e5LL_2.lLll(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.tvSelectAll;
            TextView tvSelectAll = u67e5LL_2.lLll(rootView, id);
            if (tvSelectAll == null) {
                break missingId;
            }

            id = R.id.tvSettings;
            TextView tvSettings = u67e5LL_2.lLll(rootView, id);
            if (tvSettings == null) {
                break missingId;
            }

            // The cast requires the layout root to be a CornerConstraintLayout.
            return new PhotosMorePopBinding((CornerConstraintLayout) rootView, ivClose, tvSelectAll,
                    tvSettings);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
