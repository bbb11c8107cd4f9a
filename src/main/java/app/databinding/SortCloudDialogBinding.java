/*
 * Gives typed access to the dg_sort_cloud layout: a ConstraintLayout root, a close image, a title
 * text, and three sets of views named for Modified, Name and Size. Each set has a RelativeLayout,
 * an ImageView, a CornerTextView and a description TextView. inflate builds the tree, attaches it
 * to parent when asked, and hands it to bind. bind checks fourteen child ids in a fixed order and
 * passes the found views by position to the constructor. A missing id stops binding with a
 * NullPointerException that names it, so bind never returns a binding with an unset field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatelin.libbase.R;
import com.quatelin.libbase.widget.CornerTextView;

/**
 * SortCloudDialog的Binding类
 */
public final class SortCloudDialogBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView ivClose;

    /**
     * Filled from R.id.ivModifiedSort; nameSortIcon and sizeSortIcon follow the same pattern with
     * R.id.ivNameSort and R.id.ivSizeSort.
     */
    @NonNull
    public final ImageView modifiedSortIcon;

    @NonNull
    public final ImageView nameSortIcon;

    @NonNull
    public final ImageView sizeSortIcon;

    /**
     * Filled from R.id.rlModifiedSort; rlNameSort and rlSizeSort likewise come from the ids of the
     * same names.
     */
    @NonNull
    public final RelativeLayout rlModifiedSort;

    @NonNull
    public final RelativeLayout rlNameSort;

    @NonNull
    public final RelativeLayout rlSizeSort;

    /**
     * Filled from R.id.textView2, not from an id named title.
     */
    @NonNull
    public final TextView title;

    /**
     * Filled from R.id.tvModifiedSort; nameSortButton and sizeSortButton come from R.id.tvNameSort
     * and R.id.tvSizeSort.
     */
    @NonNull
    public final CornerTextView modifiedSortButton;

    /**
     * Filled from R.id.tvModifiedSortDes, with the shorter Des suffix; nameSortDesc and
     * sizeSortDesc likewise come from R.id.tvNameSortDes and R.id.tvSizeSortDes.
     */
    @NonNull
    public final TextView modifiedSortDesc;

    @NonNull
    public final CornerTextView nameSortButton;

    @NonNull
    public final TextView nameSortDesc;

    @NonNull
    public final CornerTextView sizeSortButton;

    @NonNull
    public final TextView sizeSortDesc;

    /**
     * The three icons and the three RelativeLayouts each share a type, so a reordered call in bind
     * would still compile and could, for example, put the name row into rlModifiedSort. Keep this
     * order and the argument order in bind in step.
     */
    public SortCloudDialogBinding(@NonNull ConstraintLayout root, @NonNull ImageView closeIcon,
            @NonNull ImageView modifiedSortIcon, @NonNull ImageView nameSortIcon,
            @NonNull ImageView sizeSortIcon, @NonNull RelativeLayout modifiedSortLayout,
            @NonNull RelativeLayout nameSortLayout, @NonNull RelativeLayout sizeSortLayout,
            @NonNull TextView title, @NonNull CornerTextView modifiedSortButton,
            @NonNull TextView modifiedSortDesc, @NonNull CornerTextView nameSortButton,
            @NonNull TextView nameSortDesc, @NonNull CornerTextView sizeSortButton,
            @NonNull TextView sizeSortDesc) {
        this.root = root;
        this.ivClose = closeIcon;
        this.modifiedSortIcon = modifiedSortIcon;
        this.nameSortIcon = nameSortIcon;
        this.sizeSortIcon = sizeSortIcon;
        this.rlModifiedSort = modifiedSortLayout;
        this.rlNameSort = nameSortLayout;
        this.rlSizeSort = sizeSortLayout;
        this.title = title;
        this.modifiedSortButton = modifiedSortButton;
        this.modifiedSortDesc = modifiedSortDesc;
        this.nameSortButton = nameSortButton;
        this.nameSortDesc = nameSortDesc;
        this.sizeSortButton = sizeSortButton;
        this.sizeSortDesc = sizeSortDesc;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static SortCloudDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SortCloudDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses parent only for layout params; the root is added to parent in the next step, and
        // only when asked.
        View root = inflater.inflate(R.layout.dg_sort_cloud, parent, false);
        // attachToParent true with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SortCloudDialogBinding bind(@NonNull View rootView) {
        // The first required view that is not found is reported by its resource name.
        int id;
        missingId: {
            // Lookup order is: close icon, the three icons, the three layouts, the title, then
            // each sort button followed by its description.
            id = R.id.ivClose;
            ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
            if (closeIcon == null) {
                break missingId;
            }

            id = R.id.ivModifiedSort;
            ImageView modifiedSortIcon = ViewBindings.findChildViewById(rootView, id);
            if (modifiedSortIcon == null) {
                break missingId;
            }

            id = R.id.ivNameSort;
            ImageView nameSortIcon = ViewBindings.findChildViewById(rootView, id);
            if (nameSortIcon == null) {
                break missingId;
            }

            id = R.id.ivSizeSort;
            ImageView sizeSortIcon = ViewBindings.findChildViewById(rootView, id);
            if (sizeSortIcon == null) {
                break missingId;
            }

            id = R.id.rlModifiedSort;
            RelativeLayout modifiedSortLayout = ViewBindings.findChildViewById(rootView, id);
            if (modifiedSortLayout == null) {
                break missingId;
            }

            id = R.id.rlNameSort;
            RelativeLayout nameSortLayout = ViewBindings.findChildViewById(rootView, id);
            if (nameSortLayout == null) {
                break missingId;
            }

            id = R.id.rlSizeSort;
            RelativeLayout sizeSortLayout = ViewBindings.findChildViewById(rootView, id);
            if (sizeSortLayout == null) {
                break missingId;
            }

            id = R.id.textView2;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.tvModifiedSort;
            // findChildViewById is generic, so a view under this id that is not a CornerTextView
            // fails with ClassCastException at this assignment, not with the missing-view error.
            CornerTextView modifiedSortButton = ViewBindings.findChildViewById(rootView, id);
            if (modifiedSortButton == null) {
                break missingId;
            }

            id = R.id.tvModifiedSortDes;
            TextView modifiedSortDesc = ViewBindings.findChildViewById(rootView, id);
            if (modifiedSortDesc == null) {
                break missingId;
            }

            id = R.id.tvNameSort;
            CornerTextView nameSortButton = ViewBindings.findChildViewById(rootView, id);
            if (nameSortButton == null) {
                break missingId;
            }

            id = R.id.tvNameSortDes;
            TextView nameSortDesc = ViewBindings.findChildViewById(rootView, id);
            if (nameSortDesc == null) {
                break missingId;
            }

            id = R.id.tvSizeSort;
            CornerTextView sizeSortButton = ViewBindings.findChildViewById(rootView, id);
            if (sizeSortButton == null) {
                break missingId;
            }

            id = R.id.tvSizeSortDes;
            TextView sizeSortDesc = ViewBindings.findChildViewById(rootView, id);
            if (sizeSortDesc == null) {
                break missingId;
            }

            // The root cast expects the layout's top view to be a ConstraintLayout; any other type
            // throws ClassCastException.
            return new SortCloudDialogBinding((ConstraintLayout) rootView, closeIcon,
                    modifiedSortIcon, nameSortIcon, sizeSortIcon, modifiedSortLayout, nameSortLayout,
                    sizeSortLayout, title, modifiedSortButton, modifiedSortDesc, nameSortButton,
                    nameSortDesc, sizeSortButton, sizeSortDesc);
        }
        // Example: if tvNameSortDes is missing while all eleven earlier ids were found, id holds
        // R.id.tvNameSortDes, the message ends in ":id/tvNameSortDes", and the last two ids are
        // never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
