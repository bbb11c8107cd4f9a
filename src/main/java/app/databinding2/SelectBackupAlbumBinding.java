/*
 * Keeps direct references to the views of the backup album selection screen, built from
 * R.layout.activity_selsect_backup_album. The inflate methods create the view tree and give its
 * root to bind. bind checks each of the eight required children by id and builds the binding only
 * when all of them exist. A missing child ends the lookups with a NullPointerException naming that
 * id. The root must be a LinearLayout, because bind casts it when building the binding.
 */
package app.databinding2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.libbase.widget.CornerTextView;
import com.quatelin.libbase.widget.qmui.QMUIFontFitTextView;
import com.quatelin.my.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class SelectBackupAlbumBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final CornerTextView btnConfirm;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final LinearLayoutCompat layoutHeader;

    @NonNull
    public final LinearLayout llMediaPermission;

    @NonNull
    public final RecyclerView rvAlbum;

    @NonNull
    public final TextView tvDownloadsTitle;

    @NonNull
    public final QMUIFontFitTextView tvSelectAll;

    @NonNull
    public final CornerTextView tvSettings;

    /**
     * Saves each view in its final field as passed; presence is checked in bind before this is
     * called.
     */
    public SelectBackupAlbumBinding(@NonNull LinearLayout root, @NonNull CornerTextView btnConfirm,
            @NonNull ImageView ivBack, @NonNull LinearLayoutCompat layoutHeader,
            @NonNull LinearLayout llMediaPermission, @NonNull RecyclerView rvAlbum,
            @NonNull TextView tvDownloadsTitle, @NonNull QMUIFontFitTextView tvSelectAll,
            @NonNull CornerTextView tvSettings) {
        this.root = root;
        this.btnConfirm = btnConfirm;
        this.ivBack = ivBack;
        this.layoutHeader = layoutHeader;
        this.llMediaPermission = llMediaPermission;
        this.rvAlbum = rvAlbum;
        this.tvDownloadsTitle = tvDownloadsTitle;
        this.tvSelectAll = tvSelectAll;
        this.tvSettings = tvSettings;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static SelectBackupAlbumBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no container layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelectBackupAlbumBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching lets a non-null parent still set the root's layout params.
        // The separate addView below attaches only when the caller asks.
        View root = inflater.inflate(R.layout.activity_selsect_backup_album, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelectBackupAlbumBinding bind(@NonNull View rootView) {
        int id;
        // Before each search, id is set to the id being looked up, so leaving the block through a
        // break carries the failing id out. Lookups go in field order, for example btnConfirm,
        // then ivBack, then layoutHeader. A miss on layoutHeader reports layoutHeader and skips
        // the rest.
        missingId: {
            id = R.id.btnConfirm;
            // findChildViewById searches the views below rootView and yields null for an absent
            // id, which triggers the break.
            CornerTextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.ivBack;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.layoutHeader;
            LinearLayoutCompat layoutHeader = ViewBindings.findChildViewById(rootView, id);
            if (layoutHeader == null) {
                break missingId;
            }

            id = R.id.llMediaPermission;
            LinearLayout llMediaPermission = ViewBindings.findChildViewById(rootView, id);
            if (llMediaPermission == null) {
                break missingId;
            }

            id = R.id.rvAlbum;
            RecyclerView rvAlbum = ViewBindings.findChildViewById(rootView, id);
            if (rvAlbum == null) {
                break missingId;
            }

            id = R.id.tvDownloadsTitle;
            TextView tvDownloadsTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvDownloadsTitle == null) {
                break missingId;
            }

            id = R.id.tvSelectAll;
            QMUIFontFitTextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectAll == null) {
                break missingId;
            }

            id = R.id.tvSettings;
            CornerTextView tvSettings = ViewBindings.findChildViewById(rootView, id);
            if (tvSettings == null) {
                break missingId;
            }

            // Reached only with all eight children present; the cast throws ClassCastException if
            // the root is not a LinearLayout.
            return new SelectBackupAlbumBinding((LinearLayout) rootView, btnConfirm, ivBack,
                    layoutHeader, llMediaPermission, rvAlbum, tvDownloadsTitle, tvSelectAll,
                    tvSettings);
        }
        // Resolves the failing id to its resource name so the exception names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
