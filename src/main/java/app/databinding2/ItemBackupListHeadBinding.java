/*
 * Binds the item_backup_list_head layout, a ConstraintLayout root with a status text and an
 * operate text, to an immutable holder. inflate passes the new view to bind, which requires both
 * text views and throws naming the first missing id.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.my.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemBackupListHeadBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;

    @NonNull public final TextView statusText;

    @NonNull public final TextView operateText;

    public ItemBackupListHeadBinding(@NonNull ConstraintLayout root,
            @NonNull TextView statusText, @NonNull TextView operateText) {
        this.root = root;
        this.statusText = statusText;
        this.operateText = operateText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemBackupListHeadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup viewGroup, boolean attachToViewGroup) {
        // Passing viewGroup lets its layout params apply to the inflated view, while attachToRoot
        // false leaves adding it to the attach flag below or to the caller.
        View root = inflater.inflate(R.layout.item_backup_list_head, viewGroup, false);
        if (attachToViewGroup) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBackupListHeadBinding bind(@NonNull View rootView) {
        // Every child below is required; the first missing id is reported.
        int id;
        // tvBackupStatus is checked before tvOperate, so when both are missing the message names
        // tvBackupStatus.
        missingId: {
            id = R.id.tvBackupStatus;
            TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.tvOperate;
            TextView operateText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (operateText == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout here, only after both lookups succeed.
            return new ItemBackupListHeadBinding((ConstraintLayout) rootView, statusText,
                    operateText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // This is thrown as a NullPointerException carrying the resource name in its message, so
        // code catching that type also catches a missing view here.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ItemBackupListHeadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}
