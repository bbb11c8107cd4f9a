/*
 * Binds an inflated upload confirmation layout, a ConstraintLayout root with two images, a
 * LinearLayout and five texts, to final fields. inflate builds the view tree and passes it to
 * bind. bind resolves all eight children through a chain of nested checks in a fixed order. It
 * returns an instance only when every lookup succeeds, and otherwise throws naming the first
 * missing child.
 */
package app.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.libbase.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class UploadConfirmTipBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView ivCheck;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final LinearLayout llCheck;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvContinue;

    @NonNull
    public final TextView tvManageSharing;

    /**
     * Stores the views exactly as given; bind is the path that checks each child before calling
     * this.
     */
    public UploadConfirmTipBinding(@NonNull ConstraintLayout root, @NonNull ImageView ivCheck,
        @NonNull ImageView ivClose, @NonNull LinearLayout llCheck, @NonNull TextView textView2,
        @NonNull TextView textView3, @NonNull TextView tvCancel, @NonNull TextView tvContinue,
        @NonNull TextView tvManageSharing) {
        this.root = root;
        this.ivCheck = ivCheck;
        this.ivClose = ivClose;
        this.llCheck = llCheck;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.tvCancel = tvCancel;
        this.tvContinue = tvContinue;
        this.tvManageSharing = tvManageSharing;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static UploadConfirmTipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UploadConfirmTipBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout parameters only, so the root is not attached during inflation.
        var root = inflater.inflate(R.layout.dg_upload_confirmation_tip, parent, false);
        // The root is added here instead, and only when attachToParent is true; a null parent at
        // that point throws NullPointerException.
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UploadConfirmTipBinding bind(@NonNull View view) {
        // id holds the view currently looked up, so a missing one can be named in the exception.
        int id;
        // Lookups run in the order ivCheck, ivClose, llCheck, textView2, textView3, tvCancel,
        // tvContinue, tvManageSharing, and each one runs only if every earlier one succeeded.
        id = R.id.ivCheck;
        var ivCheck = (ImageView)ViewBindings.findChildViewById(view, id);
        if(ivCheck != null) {
            id = R.id.ivClose;
            var ivClose = (ImageView)ViewBindings.findChildViewById(view, id);
            if(ivClose != null) {
                id = R.id.llCheck;
                var llCheck = (LinearLayout)ViewBindings.findChildViewById(view, id);
                if(llCheck != null) {
                    // textView2 and textView3 are used as names only through their ids, so the
                    // layout must define both ids for binding to succeed.
                    id = R.id.textView2;
                    var textView2 = (TextView)ViewBindings.findChildViewById(view, id);
                    if(textView2 != null) {
                        id = R.id.textView3;
                        var textView3 = (TextView)ViewBindings.findChildViewById(view, id);
                        if(textView3 != null) {
                            id = R.id.tvCancel;
                            var tvCancel = (TextView)ViewBindings.findChildViewById(view, id);
                            if(tvCancel != null) {
                                id = R.id.tvContinue;
                                var tvContinue = (TextView)ViewBindings.findChildViewById(view, id);
                                if(tvContinue != null) {
                                    id = R.id.tvManageSharing;
                                    var tvManageSharing = (TextView)ViewBindings.findChildViewById(view, id);
                                    if(tvManageSharing != null) {
                                        // Reached only after all eight lookups returned non-null;
                                        // the root is cast to ConstraintLayout, so a root of
                                        // another type throws ClassCastException.
                                        return new UploadConfirmTipBinding((ConstraintLayout)view, ivCheck, ivClose, llCheck, textView2, textView3, tvCancel, tvContinue, tvManageSharing);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the lookup that stopped the chain. For example, if both llCheck and tvCancel
        // are absent, id is R.id.llCheck, because the chain never reaches tvCancel.
        var resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
