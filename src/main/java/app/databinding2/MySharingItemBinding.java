/*
 * Keeps direct references to the views of one item in the my-sharing layout,
 * R.layout.item_my_sharing. The inflate methods build that layout and pass its root to bind. bind
 * looks up each of the six required children by id and constructs the binding only if all are
 * found. Otherwise it throws a NullPointerException naming the first missing id. The item's root
 * must be a LinearLayout, which bind casts it to.
 */
package app.databinding2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.libbase.widget.QMUIRadiusImageView;
import com.quatelin.my.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class MySharingItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView checkbox;

    @NonNull
    public final ConstraintLayout clContent;

    @NonNull
    public final QMUIRadiusImageView ivCover;

    @NonNull
    public final TextView tvDate;

    @NonNull
    public final TextView tvExpire;

    @NonNull
    public final TextView tvFileName;

    /**
     * Stores the views directly; bind is responsible for making sure none of them is missing.
     */
    public MySharingItemBinding(@NonNull LinearLayout root, @NonNull ImageView checkbox,
            @NonNull ConstraintLayout clContent, @NonNull QMUIRadiusImageView ivCover,
            @NonNull TextView tvDate, @NonNull TextView tvExpire, @NonNull TextView tvFileName) {
        this.root = root;
        this.checkbox = checkbox;
        this.clContent = clContent;
        this.ivCover = ivCover;
        this.tvDate = tvDate;
        this.tvExpire = tvExpire;
        this.tvFileName = tvFileName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static MySharingItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the item gets no container layout params and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MySharingItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so a supplied parent only sets the root's layout
        // params. The root joins the parent below only when attachToParent is true.
        View root = inflater.inflate(R.layout.item_my_sharing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MySharingItemBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so a break leaves the missing id behind for the
        // message. The checks stop at the first miss: with checkbox and clContent found but
        // ivCover absent, only ivCover is reported.
        missingId: {
            id = R.id.checkbox;
            ImageView checkbox = ViewBindings.findChildViewById(rootView, id);
            if (checkbox == null) {
                break missingId;
            }

            id = R.id.clContent;
            ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
            if (clContent == null) {
                break missingId;
            }

            id = R.id.ivCover;
            QMUIRadiusImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }

            id = R.id.tvDate;
            TextView tvDate = ViewBindings.findChildViewById(rootView, id);
            if (tvDate == null) {
                break missingId;
            }

            id = R.id.tvExpire;
            TextView tvExpire = ViewBindings.findChildViewById(rootView, id);
            if (tvExpire == null) {
                break missingId;
            }

            id = R.id.tvFileName;
            TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
            if (tvFileName == null) {
                break missingId;
            }

            // All six children were found; the cast throws ClassCastException if the root is not a
            // LinearLayout.
            return new MySharingItemBinding((LinearLayout) rootView, checkbox, clContent, ivCover,
                    tvDate, tvExpire, tvFileName);
        }
        // Turns the failing id into its resource name so the exception says which view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
