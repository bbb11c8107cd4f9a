/*
 * Binds the activity_language_setting layout to an immutable holder exposing its back and confirm
 * image views, its header ConstraintLayout and its RecyclerView. The inflate overloads inflate the
 * layout and pass the new view to bind. bind requires all four children and throws, naming the
 * first one absent, before it would build the holder.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.my.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityLanguageSettingBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;

    @NonNull public final ImageView backButton;

    @NonNull public final ImageView confirmButton;

    @NonNull public final ConstraintLayout headerLayout;

    /**
     * Holds the layout's RecyclerView; this class sets no adapter or layout manager, so those are
     * left to the caller.
     */
    @NonNull public final RecyclerView recyclerView;

    public ActivityLanguageSettingBinding(@NonNull ConstraintLayout root,
            @NonNull ImageView backButton, @NonNull ImageView confirmButton,
            @NonNull ConstraintLayout headerLayout, @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.backButton = backButton;
        this.confirmButton = confirmButton;
        this.headerLayout = headerLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityLanguageSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup viewGroup, boolean attachToViewGroup) {
        // attachToRoot false keeps the inflater returning the layout's root, which bind needs both
        // to search and to cast.
        View root = inflater.inflate(R.layout.activity_language_setting, viewGroup, false);
        if (attachToViewGroup) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLanguageSettingBinding bind(@NonNull View rootView) {
        // Every child below is required; the first missing id is reported.
        int id;
        // The labeled block ends only through a break or the return inside it, so any lookup
        // returning null skips construction and goes to the throw.
        missingId: {
            id = R.id.ivBack;
            ImageView backButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.ivConfirm;
            ImageView confirmButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.layoutHeader;
            ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            // A view found with the recyclerView id must be a RecyclerView or a subclass of it, or
            // this cast throws ClassCastException.
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            return new ActivityLanguageSettingBinding((ConstraintLayout) rootView, backButton,
                    confirmButton, headerLayout, recyclerView);
        }
        // If ivConfirm and recyclerView are both absent, id is R.id.ivConfirm at the break, so
        // only that name appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityLanguageSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}
