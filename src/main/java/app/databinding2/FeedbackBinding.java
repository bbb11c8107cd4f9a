/*
 * Keeps direct references to the views of the feedback screen built from
 * R.layout.activity_feedback. The inflate methods create the view tree and pass its root to bind.
 * bind finds each required child by id in field order and builds the binding only when all seven
 * are present. Otherwise it throws a NullPointerException naming the first id it could not find.
 * The root view must be a ConstraintLayout, since bind casts it when building the binding.
 */
package app.databinding2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.my.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class FeedbackBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView btnSubmit;

    @NonNull
    public final EditText editContent;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final LinearLayout layoutHeader;

    @NonNull
    public final TextView tvEnterCount;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvTotalCount;

    /**
     * Copies the views into the final fields as given; callers are expected to obtain instances
     * through bind or inflate, which check every view first.
     */
    public FeedbackBinding(@NonNull ConstraintLayout root, @NonNull TextView btnSubmit,
            @NonNull EditText editContent, @NonNull ImageView ivBack,
            @NonNull LinearLayout layoutHeader, @NonNull TextView tvEnterCount,
            @NonNull TextView tvTitle, @NonNull TextView tvTotalCount) {
        this.root = root;
        this.btnSubmit = btnSubmit;
        this.editContent = editContent;
        this.ivBack = ivBack;
        this.layoutHeader = layoutHeader;
        this.tvEnterCount = tvEnterCount;
        this.tvTitle = tvTitle;
        this.tvTotalCount = tvTotalCount;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the root has no container layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FeedbackBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching the root, while a non-null parent still
        // supplies layout params; the explicit addView below does the attaching only when asked.
        View root = inflater.inflate(R.layout.activity_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FeedbackBinding bind(@NonNull View rootView) {
        int id;
        // id is written before each search, so a break out of this block leaves the missing id in
        // it. Example: if btnSubmit and editContent exist but ivBack does not, the loop of checks
        // stops there and the message names ivBack.
        missingId: {
            id = R.id.btnSubmit;
            // Returns null when no view below rootView has this id, which ends the lookups early.
            TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = R.id.editContent;
            EditText editContent = ViewBindings.findChildViewById(rootView, id);
            if (editContent == null) {
                break missingId;
            }

            id = R.id.ivBack;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.layoutHeader;
            LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
            if (layoutHeader == null) {
                break missingId;
            }

            id = R.id.tvEnterCount;
            TextView tvEnterCount = ViewBindings.findChildViewById(rootView, id);
            if (tvEnterCount == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tvTotalCount;
            TextView tvTotalCount = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalCount == null) {
                break missingId;
            }

            // Only reached when every lookup succeeded; a root that is not a ConstraintLayout
            // makes this cast throw ClassCastException.
            return new FeedbackBinding((ConstraintLayout) rootView, btnSubmit, editContent, ivBack,
                    layoutHeader, tvEnterCount, tvTitle, tvTotalCount);
        }
        // Looks up the resource name of the id that failed, so the message shows a name instead of
        // a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
