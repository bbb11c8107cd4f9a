/*
 * Holds typed references to the views of the activity_search layout, built either by inflating
 * that layout or by wrapping an existing root view with bind. Both inflate overloads end in bind.
 * bind looks up each required child by id and throws if any is absent, so a constructed instance
 * has every field set. The history section is held as its own LayoutSearchHistoryBinding, bound
 * from the child view found under the ltSearchHistory id.
 */
package search.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.cz.module_search.R;
import com.google.android.material.tabs.TabLayout;
import com.quatelin.libbase.widget.CustomNestedScrollView;
import com.quatelin.libbase.widget.CustomSearchView;

public final class ActivitySearchBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final LinearLayoutCompat clHotSearch;

    /**
     * Nested binding for the history layout. Its own children are checked while this binding is
     * built, so a gap there also makes bind here fail.
     */
    @NonNull
    public final LayoutSearchHistoryBinding ltSearchHistory;

    @NonNull
    public final CustomNestedScrollView scrollview;

    @NonNull
    public final CustomSearchView searchBar;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final TextView tvHotSearch;

    @NonNull
    public final ViewPager2 viewPager;

    public ActivitySearchBinding(@NonNull ConstraintLayout root,
            @NonNull LinearLayoutCompat clHotSearch,
            @NonNull LayoutSearchHistoryBinding ltSearchHistory,
            @NonNull CustomNestedScrollView scrollview, @NonNull CustomSearchView searchBar,
            @NonNull TabLayout tabLayout, @NonNull TextView tvHotSearch,
            @NonNull ViewPager2 viewPager) {
        this.root = root;
        this.clHotSearch = clHotSearch;
        this.ltSearchHistory = ltSearchHistory;
        this.scrollview = scrollview;
        this.searchBar = searchBar;
        this.tabLayout = tabLayout;
        this.tvHotSearch = tvHotSearch;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached to anything.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed so the inflater never attaches the view itself. When a parent is given,
        // the inflater only uses it to build layout params, and attaching is done by the explicit
        // addView below. attachToParent true therefore requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySearchBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, reported if that view is missing
        int id;
        // Lookups run in a fixed order and stop at the first absent view. For example, if
        // clHotSearch and ltSearchHistory are found but scrollview is not, id still holds
        // R.id.scrollview when control falls through to the throw, and the message names
        // scrollview.
        id = R.id.clHotSearch;
        LinearLayoutCompat clHotSearch = ViewBindings.findChildViewById(rootView, id);
        if (clHotSearch != null) {
            id = R.id.ltSearchHistory;
            View ltSearchHistory = ViewBindings.findChildViewById(rootView, id);
            if (ltSearchHistory != null) {
                // The nested bind throws its own exception, naming the missing child of the
                // history layout, before scrollview or any later view is looked up.
                LayoutSearchHistoryBinding binding_ltSearchHistory = LayoutSearchHistoryBinding.bind(ltSearchHistory);
                id = R.id.scrollview;
                CustomNestedScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
                if (scrollview != null) {
                    id = R.id.searchBar;
                    CustomSearchView searchBar = ViewBindings.findChildViewById(rootView, id);
                    if (searchBar != null) {
                        id = R.id.tabLayout;
                        TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
                        if (tabLayout != null) {
                            id = R.id.tvHotSearch;
                            TextView tvHotSearch = ViewBindings.findChildViewById(rootView, id);
                            if (tvHotSearch != null) {
                                id = R.id.viewPager;
                                ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
                                if (viewPager != null) {
                                    // The cast assumes the layout's root is a ConstraintLayout.
                                    // Any other root type raises ClassCastException here instead
                                    // of the missing-view exception.
                                    return new ActivitySearchBinding((ConstraintLayout) rootView,
                                            clHotSearch, binding_ltSearchHistory, scrollview,
                                            searchBar, tabLayout, tvHotSearch, viewPager);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the int id into its full resource name (package, type and entry),
        // so the message is readable instead of showing a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
