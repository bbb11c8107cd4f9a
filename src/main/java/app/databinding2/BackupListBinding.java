/*
 * Keeps direct references to the views of the backup list screen so callers reach them without
 * repeated lookups. Either inflate method builds the view tree from R.layout.activity_backup_list
 * and hands its root to bind. bind looks up each required child by id and passes them all to the
 * constructor. If any lookup fails, bind throws a NullPointerException naming that id, so a
 * returned binding has every field filled. The root view must be a LinearLayoutCompat because bind
 * casts it.
 */
package app.databinding2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.libbase.widget.CornerTextView;
import com.quatelin.my.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class BackupListBinding implements ViewBinding {
    @NonNull
    public final LinearLayoutCompat root;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivBackupSetting;

    @NonNull
    public final LinearLayoutCompat layoutHeader;

    @NonNull
    public final LinearLayoutCompat ltEmpty;

    @NonNull
    public final RecyclerView rvBackupList;

    @NonNull
    public final TextView tvEmpty;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final CornerTextView tvView;

    /**
     * Stores the given views without checking them; bind is the path that confirms each one exists
     * before calling this.
     */
    public BackupListBinding(@NonNull LinearLayoutCompat root, @NonNull ImageView ivBack,
            @NonNull ImageView ivBackupSetting, @NonNull LinearLayoutCompat layoutHeader,
            @NonNull LinearLayoutCompat ltEmpty, @NonNull RecyclerView rvBackupList,
            @NonNull TextView tvEmpty, @NonNull TextView tvTitle, @NonNull CornerTextView tvView) {
        this.root = root;
        this.ivBack = ivBack;
        this.ivBackupSetting = ivBackupSetting;
        this.layoutHeader = layoutHeader;
        this.ltEmpty = ltEmpty;
        this.rvBackupList = rvBackupList;
        this.tvEmpty = tvEmpty;
        this.tvTitle = tvTitle;
        this.tvView = tvView;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return root;
    }

    @NonNull
    public static BackupListBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root gets no layout params from a container and is never
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BackupListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so a given parent only shapes the root's
        // layout params; attaching is done separately below, under this method's own flag.
        View root = inflater.inflate(R.layout.activity_backup_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BackupListBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before it searches, so when a break leaves this labeled block, id
        // still holds the id that just failed. Lookups run in field order and stop at the first
        // miss: if ivBack is found but ivBackupSetting is not, the message names only
        // ivBackupSetting.
        missingId: {
            id = R.id.ivBack;
            // findChildViewById searches the views below rootView and returns null when the id is
            // absent, which is what the null check catches.
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.ivBackupSetting;
            ImageView ivBackupSetting = ViewBindings.findChildViewById(rootView, id);
            if (ivBackupSetting == null) {
                break missingId;
            }

            id = R.id.layoutHeader;
            LinearLayoutCompat layoutHeader = ViewBindings.findChildViewById(rootView, id);
            if (layoutHeader == null) {
                break missingId;
            }

            id = R.id.ltEmpty;
            LinearLayoutCompat ltEmpty = ViewBindings.findChildViewById(rootView, id);
            if (ltEmpty == null) {
                break missingId;
            }

            id = R.id.rvBackupList;
            RecyclerView rvBackupList = ViewBindings.findChildViewById(rootView, id);
            if (rvBackupList == null) {
                break missingId;
            }

            id = R.id.tvEmpty;
            TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tvView;
            CornerTextView tvView = ViewBindings.findChildViewById(rootView, id);
            if (tvView == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeeded; the cast throws ClassCastException if
            // rootView is not a LinearLayoutCompat.
            return new BackupListBinding((LinearLayoutCompat) rootView, ivBack, ivBackupSetting,
                    layoutHeader, ltEmpty, rvBackupList, tvEmpty, tvTitle, tvView);
        }
        // Converts the failing numeric id into its resource name so the exception message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
