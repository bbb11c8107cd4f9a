/*
 * Wraps an inflated dialog layout that has a rounded-corner root, an image, two texts and two
 * rounded-corner buttons, exposing each view as a final field. inflate builds the view tree and
 * passes it to bind, and bind can also be called on a view already inflated from the same layout.
 * bind either returns a fully populated instance or throws, so a returned binding never holds a
 * null view.
 */
package app.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.libbase.R;
import com.quatelin.libbase.widget.CornerConstraintLayout;
import com.quatelin.libbase.widget.CornerTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class BackupStorageDialogBinding implements ViewBinding {

    @NonNull
    public final CornerConstraintLayout root;

    @NonNull
    public final ImageView ivMark;

    @NonNull
    public final CornerTextView tvCancel;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final CornerTextView tvOk;

    @NonNull
    public final TextView tvTitle;

    public BackupStorageDialogBinding(@NonNull CornerConstraintLayout root,
        @NonNull ImageView ivMark, @NonNull CornerTextView tvCancel, @NonNull TextView tvContent,
        @NonNull CornerTextView tvOk, @NonNull TextView tvTitle) {
        this.root = root;
        this.ivMark = ivMark;
        this.tvCancel = tvCancel;
        this.tvContent = tvContent;
        this.tvOk = tvOk;
        this.tvTitle = tvTitle;
    }

    @NonNull
    @Override
    public CornerConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static BackupStorageDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BackupStorageDialogBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is given only so the root gets layout parameters from it; attaching is done
        // separately below, so the root is never added twice.
        var root = inflater.inflate(R.layout.dialog_backup_storage_layout, parent, false);
        // When attachToParent is true, parent must be non-null, otherwise addView throws a
        // NullPointerException.
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BackupStorageDialogBinding bind(@NonNull View view) {
        // id holds the view currently looked up, so a missing one can be named in the exception.
        int id;
        // Children are looked up in the fixed order ivMark, tvCancel, tvContent, tvOk, tvTitle;
        // the first absent one ends the chain, so only that one is reported.
        id = R.id.ivMark;
        var ivMark = (ImageView)ViewBindings.findChildViewById(view, id);
        if(ivMark != null) {
            id = R.id.tvCancel;
            var tvCancel = (CornerTextView)ViewBindings.findChildViewById(view, id);
            if(tvCancel != null) {
                id = R.id.tvContent;
                var tvContent = (TextView)ViewBindings.findChildViewById(view, id);
                if(tvContent != null) {
                    id = R.id.tvOk;
                    var tvOk = (CornerTextView)ViewBindings.findChildViewById(view, id);
                    if(tvOk != null) {
                        id = R.id.tvTitle;
                        var tvTitle = (TextView)ViewBindings.findChildViewById(view, id);
                        if(tvTitle != null) {
                            // The root itself is cast, so binding a view whose root is not a
                            // CornerConstraintLayout throws ClassCastException.
                            return new BackupStorageDialogBinding((CornerConstraintLayout)view, ivMark, tvCancel, tvContent, tvOk, tvTitle);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if tvOk is absent, id is still
        // R.id.tvOk and the message carries its resource name.
        var resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
