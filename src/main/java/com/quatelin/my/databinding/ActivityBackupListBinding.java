package com.quatelin.my.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatelin.libbase.widget.CornerTextView;
import com.quatelin.my.R;

/**
 * Binding for R.layout.activity_backup_list (the backup list screen): the views BackupListActivity uses.
 */
public final class ActivityBackupListBinding implements ViewBinding {
    @NonNull public final LinearLayoutCompat root;
    @NonNull public final ImageView ivBack;
    @NonNull public final ImageView ivBackupSetting;
    @NonNull public final LinearLayoutCompat ltEmpty;
    @NonNull public final RecyclerView rvBackupList;
    @NonNull public final TextView tvEmpty;
    @NonNull public final CornerTextView tvView;

    private ActivityBackupListBinding(@NonNull LinearLayoutCompat root, @NonNull ImageView ivBack,
            @NonNull ImageView ivBackupSetting, @NonNull LinearLayoutCompat ltEmpty,
            @NonNull RecyclerView rvBackupList, @NonNull TextView tvEmpty, @NonNull CornerTextView tvView) {
        this.root = root;
        this.ivBack = ivBack;
        this.ivBackupSetting = ivBackupSetting;
        this.ltEmpty = ltEmpty;
        this.rvBackupList = rvBackupList;
        this.tvEmpty = tvEmpty;
        this.tvView = tvView;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return root;
    }

    @NonNull
    public static ActivityBackupListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBackupListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_backup_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBackupListBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.ivBack;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) break missingId;
            id = R.id.ivBackupSetting;
            ImageView ivBackupSetting = ViewBindings.findChildViewById(rootView, id);
            if (ivBackupSetting == null) break missingId;
            id = R.id.ltEmpty;
            LinearLayoutCompat ltEmpty = ViewBindings.findChildViewById(rootView, id);
            if (ltEmpty == null) break missingId;
            id = R.id.rvBackupList;
            RecyclerView rvBackupList = ViewBindings.findChildViewById(rootView, id);
            if (rvBackupList == null) break missingId;
            id = R.id.tvEmpty;
            TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) break missingId;
            id = R.id.tvView;
            CornerTextView tvView = ViewBindings.findChildViewById(rootView, id);
            if (tvView == null) break missingId;
            return new ActivityBackupListBinding((LinearLayoutCompat) rootView, ivBack, ivBackupSetting,
                    ltEmpty, rvBackupList, tvEmpty, tvView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
