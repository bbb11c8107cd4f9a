/*
 * Holds typed references to the views of the fragment_download layout so callers reach them
 * without their own lookups. inflate and bind both end in the private constructor. It finds each
 * required view under the root and fails at once if one is absent, so every field is non-null in
 * any binding that exists. getRoot hands back the top view the binding was built from.
 */
package com.quatelin.transfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatelin.transfer.R;
import com.quatelin.transfer.widget.TransferStatusView;

/**
 * Binding of the download list page (R.layout.fragment_download): status tabs, the list or its
 * empty view, the pause/start-all bar and the edit bar (delete, info).
 */
public final class FragmentDownloadBinding implements ViewBinding {
    @NonNull public final View root;
    @NonNull public final TransferStatusView statusView;
    @NonNull public final View clContent;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final View llEmpty;
    @NonNull public final View flBottomBar;
    @NonNull public final TextView tvPauseAll;
    @NonNull public final TextView tvStartAll;
    @NonNull public final View clEditBar;
    @NonNull public final ImageView ivDelete;
    @NonNull public final TextView tvDelete;
    @NonNull public final ImageView ivInfo;
    @NonNull public final TextView tvInfo;

    /**
     * Stops at the first missing id, so a binding is never left half-filled.
     */
    private FragmentDownloadBinding(@NonNull View root) {
        this.root = root;
        statusView = find(root, R.id.statusView);
        clContent = find(root, R.id.clContent);
        recyclerView = find(root, R.id.recyclerView);
        llEmpty = find(root, R.id.llEmpty);
        flBottomBar = find(root, R.id.flBottomBar);
        tvPauseAll = find(root, R.id.tvPauseAll);
        tvStartAll = find(root, R.id.tvStartAll);
        clEditBar = find(root, R.id.clEditBar);
        ivDelete = find(root, R.id.ivDelete);
        tvDelete = find(root, R.id.tvDelete);
        ivInfo = find(root, R.id.ivInfo);
        tvInfo = find(root, R.id.tvInfo);
    }

    /**
     * T is inferred from the field being assigned and the cast is unchecked, so a view of another
     * class under that id fails with a ClassCastException at the assignment. The message names the
     * id as package:id/name, for example com.quatelin.transfer:id/tvInfo.
     */
    private static <T extends View> T find(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static FragmentDownloadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false, so the parent only supplies layout params; the view
        // is added below only when asked. Passing true requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_download, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentDownloadBinding(root);
    }

    @NonNull
    public static FragmentDownloadBinding bind(@NonNull View rootView) {
        return new FragmentDownloadBinding(rootView);
    }
}
