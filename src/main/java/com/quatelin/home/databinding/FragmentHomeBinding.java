/*
 * Binds the home fragment's layout to typed fields. inflate builds the view tree from
 * fragment_home and hands it to bind, which looks up seven views by id and keeps them alongside
 * the root. Callers read the public fields instead of calling findViewById, and getRoot gives the
 * LinearLayout to return from onCreateView or add to a parent. A layout missing any of the seven
 * ids fails at bind time rather than at first use.
 */
package com.quatelin.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatelin.home.R;

/**
 * Typed views of fragment_home; rvHomeShortcut is @id/rvShortCut and topBar is @id/llToolbar.
 */
public final class FragmentHomeBinding implements ViewBinding {
    /**
     * Private so that callers reach the root only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout topBar;
    @NonNull
    public final TextView tvInput;
    @NonNull
    public final ImageView ivHowToDownload;
    @NonNull
    public final ImageView ivHomeDownload;
    @NonNull
    public final RecyclerView rvHomeShortcut;
    @NonNull
    public final TextView tvMostVisited;
    @NonNull
    public final RecyclerView rvMostVisited;

    private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout topBar,
            @NonNull TextView tvInput, @NonNull ImageView ivHowToDownload,
            @NonNull ImageView ivHomeDownload, @NonNull RecyclerView rvHomeShortcut,
            @NonNull TextView tvMostVisited, @NonNull RecyclerView rvMostVisited) {
        this.rootView = rootView;
        this.topBar = topBar;
        this.tvInput = tvInput;
        this.ivHowToDownload = ivHowToDownload;
        this.ivHomeDownload = ivHomeDownload;
        this.rvHomeShortcut = rvHomeShortcut;
        this.tvMostVisited = tvMostVisited;
        this.rvMostVisited = rvMostVisited;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root, which bind needs. The
        // parent still supplies the root's layout params.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View rootView) {
        // findChildViewById searches below rootView and yields null for a missing id instead of
        // throwing.
        LinearLayout topBar = ViewBindings.findChildViewById(rootView, R.id.llToolbar);
        TextView tvInput = ViewBindings.findChildViewById(rootView, R.id.tvInput);
        ImageView ivHowToDownload = ViewBindings.findChildViewById(rootView, R.id.ivHowToDownload);
        ImageView ivHomeDownload = ViewBindings.findChildViewById(rootView, R.id.ivHomeDownload);
        RecyclerView rvHomeShortcut = ViewBindings.findChildViewById(rootView, R.id.rvShortCut);
        TextView tvMostVisited = ViewBindings.findChildViewById(rootView, R.id.tvMostVisited);
        RecyclerView rvMostVisited = ViewBindings.findChildViewById(rootView, R.id.rvMostVisited);
        // One check after all seven lookups. The message names the layout, not the view that was
        // absent.
        if (topBar == null || tvInput == null || ivHowToDownload == null || ivHomeDownload == null
                || rvHomeShortcut == null || tvMostVisited == null || rvMostVisited == null) {
            throw new NullPointerException("Missing required view in fragment_home");
        }
        // The cast needs fragment_home's root to be a LinearLayout; bind on any other view throws
        // ClassCastException.
        return new FragmentHomeBinding((LinearLayout) rootView, topBar, tvInput, ivHowToDownload,
                ivHomeDownload, rvHomeShortcut, tvMostVisited, rvMostVisited);
    }
}
