/*
 * Binds an inflated refresh header layout, a ConstraintLayout root with an image and a text, to
 * final fields. inflate builds the view tree and hands it to bind, which resolves both children or
 * throws, so a returned binding always holds both views.
 */
package app.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.libbase.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class RefreshHeadBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView imgRefresh;

    @NonNull
    public final TextView tvRefresh;

    public RefreshHeadBinding(@NonNull ConstraintLayout root, @NonNull ImageView imgRefresh,
        @NonNull TextView tvRefresh) {
        this.root = root;
        this.imgRefresh = imgRefresh;
        this.tvRefresh = tvRefresh;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static RefreshHeadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RefreshHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        // The parent gives layout parameters only; attaching is done below, and attachToParent
        // true with a null parent throws NullPointerException.
        var root = inflater.inflate(R.layout.layout_daban_refresh_head, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RefreshHeadBinding bind(@NonNull View view) {
        // id holds the view currently looked up, so a missing one can be named in the exception.
        int id;
        // img_refresh is checked before tv_refresh, so when both are missing only img_refresh is
        // named in the exception.
        id = R.id.img_refresh;
        var imgRefresh = (ImageView)ViewBindings.findChildViewById(view, id);
        if(imgRefresh != null) {
            id = R.id.tv_refresh;
            var tvRefresh = (TextView)ViewBindings.findChildViewById(view, id);
            if(tvRefresh != null) {
                // The root is cast to ConstraintLayout, and a root of another type throws
                // ClassCastException.
                return new RefreshHeadBinding((ConstraintLayout)view, imgRefresh, tvRefresh);
            }
        }
        // id holds the lookup that returned null, and the message carries its resource name.
        var resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
