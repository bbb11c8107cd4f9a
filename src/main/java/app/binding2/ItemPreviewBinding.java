/*
 * Binds the item_preview layout to typed fields for its root and four child views. inflate builds
 * the tree from the resource, optionally attaches it, and calls bind, which looks up the four
 * views by id in a fixed order and passes them to the constructor. bind throws on the first view
 * it cannot find, so a returned object always has every field set.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.quatelin.media.R;
import com.quatelin.media.wdiget.MTextView;

public final class ItemPreviewBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout ltPreviewBottom;

    @NonNull
    public final LinearLayoutCompat ltUser;

    @NonNull
    public final MTextView tvContent;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Assigns without checks; only bind guarantees non-null arguments.
     */
    public ItemPreviewBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout ltPreviewBottom, @NonNull LinearLayoutCompat ltUser,
            @NonNull MTextView tvContent, @NonNull ViewPager2 viewPager) {
        this.root = rootView;
        this.ltPreviewBottom = ltPreviewBottom;
        this.ltUser = ltUser;
        this.tvContent = tvContent;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only shapes the root's layout params here; attachment is done below, and parent
        // must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.item_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPreviewBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view is reported by its resource name.
        int id;
        missingId: {
            id = R.id.lt_preview_bottom;
            ConstraintLayout ltPreviewBottom = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (ltPreviewBottom == null) {
                break missingId;
            }

            id = R.id.lt_user;
            LinearLayoutCompat ltUser = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (ltUser == null) {
                break missingId;
            }

            id = R.id.tv_content;
            // A view with this id must be an MTextView; a view of another class with the same id
            // fails the cast instead of reaching the missing-view message.
            MTextView tvContent = (MTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Requires the layout's root to be a ConstraintLayout, or the cast throws.
            return new ItemPreviewBinding((ConstraintLayout) rootView, ltPreviewBottom, ltUser,
                    tvContent, viewPager);
        }
        // Reached only by a break, so id names the first absent view; for example, if lt_user is
        // missing, tv_content and viewPager are not checked and the message names lt_user.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
