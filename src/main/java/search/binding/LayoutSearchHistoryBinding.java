/*
 * Binds the layout_search_history layout: a RelativeLayout root with a QMUIFloatLayout, an
 * ImageView and three TextViews. It is used both on its own through inflate and as the nested
 * binding that ActivitySearchBinding.bind builds from its ltSearchHistory child. bind checks the
 * five children in a fixed order and throws, naming the first one that is absent. The root view is
 * exposed a second time as rootLayout.
 */
package search.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cz.module_search.R;
import com.quatelin.libbase.widget.qmui.QMUIFloatLayout;

public final class LayoutSearchHistoryBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final QMUIFloatLayout flTab;

    @NonNull
    public final ImageView ivCleanAll;

    /**
     * Holds the same object as root: bind takes it from the root view itself instead of looking up
     * a child by id.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final TextView tvCleanAll;

    @NonNull
    public final TextView tvDone;

    @NonNull
    public final TextView tvSearchHistory;

    public LayoutSearchHistoryBinding(@NonNull RelativeLayout root,
            @NonNull QMUIFloatLayout flTab, @NonNull ImageView ivCleanAll,
            @NonNull RelativeLayout rootLayout, @NonNull TextView tvCleanAll,
            @NonNull TextView tvDone, @NonNull TextView tvSearchHistory) {
        this.root = root;
        this.flTab = flTab;
        this.ivCleanAll = ivCleanAll;
        this.rootLayout = rootLayout;
        this.tvCleanAll = tvCleanAll;
        this.tvDone = tvDone;
        this.tvSearchHistory = tvSearchHistory;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static LayoutSearchHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching; no container layout params are applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSearchHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to addView below, so a non-null parent is required when attachToParent
        // is true.
        View root = inflater.inflate(R.layout.layout_search_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSearchHistoryBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, reported if that view is missing
        int id;
        // Check order is flTab, ivCleanAll, tvCleanAll, tvDone, tvSearchHistory. For example, if
        // tvDone is absent, the exception names tvDone and tvSearchHistory is never looked up.
        id = R.id.flTab;
        QMUIFloatLayout flTab = ViewBindings.findChildViewById(rootView, id);
        if (flTab != null) {
            id = R.id.ivCleanAll;
            ImageView ivCleanAll = ViewBindings.findChildViewById(rootView, id);
            if (ivCleanAll != null) {
                // This cast happens mid-chain. A root that is not a RelativeLayout raises
                // ClassCastException only after flTab and ivCleanAll are found; if either of those
                // is missing, the missing-view exception comes first.
                RelativeLayout rootLayout = (RelativeLayout) rootView;
                id = R.id.tvCleanAll;
                TextView tvCleanAll = ViewBindings.findChildViewById(rootView, id);
                if (tvCleanAll != null) {
                    id = R.id.tvDone;
                    TextView tvDone = ViewBindings.findChildViewById(rootView, id);
                    if (tvDone != null) {
                        id = R.id.tvSearchHistory;
                        TextView tvSearchHistory = ViewBindings.findChildViewById(rootView, id);
                        if (tvSearchHistory != null) {
                            return new LayoutSearchHistoryBinding((RelativeLayout) rootView, flTab, ivCleanAll, rootLayout, tvCleanAll, tvDone, tvSearchHistory);
                        }
                    }
                }
            }
        }
        // Maps the int id still held at fall-through to its full resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
