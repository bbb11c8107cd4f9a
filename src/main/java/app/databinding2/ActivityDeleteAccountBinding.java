/*
 * Binds the activity_deleteaccount layout to fields of one immutable holder; its ConstraintLayout
 * root holds two image views, a LinearLayout, two text views and a WebView. The inflate overloads
 * inflate the layout and pass the result to bind. bind finds the six required children in order
 * and either constructs the holder or throws, naming the first id not found.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.my.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityDeleteAccountBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;

    @NonNull public final ImageView backButton;

    @NonNull public final ImageView chooseButton;

    @NonNull public final LinearLayout chooseLayout;

    @NonNull public final TextView deleteText;

    @NonNull public final TextView titleText;

    /**
     * The WebView is only held here; nothing in this class loads content into it.
     */
    @NonNull public final WebView webView;

    /**
     * Performs no checks; bind is the path that ensures each argument was actually found.
     */
    public ActivityDeleteAccountBinding(@NonNull ConstraintLayout root,
            @NonNull ImageView backButton, @NonNull ImageView chooseButton,
            @NonNull LinearLayout chooseLayout, @NonNull TextView deleteText,
            @NonNull TextView titleText, @NonNull WebView webView) {
        this.root = root;
        this.backButton = backButton;
        this.chooseButton = chooseButton;
        this.chooseLayout = chooseLayout;
        this.deleteText = deleteText;
        this.titleText = titleText;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup viewGroup, boolean attachToViewGroup) {
        // Returns the new root rather than viewGroup because attachToRoot is false; viewGroup, if
        // given, only supplies layout params.
        View root = inflater.inflate(R.layout.activity_deleteaccount, viewGroup, false);
        if (attachToViewGroup) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDeleteAccountBinding bind(@NonNull View rootView) {
        // Every child below is required; the first missing id is reported.
        int id;
        missingId: {
            id = R.id.ivBack;
            ImageView backButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.ivChoose;
            ImageView chooseButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (chooseButton == null) {
                break missingId;
            }

            id = R.id.llChoose;
            LinearLayout chooseLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (chooseLayout == null) {
                break missingId;
            }

            id = R.id.tvDelete;
            TextView deleteText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (deleteText == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.webView;
            // This is the last lookup, so a layout missing only the webView id still runs the five
            // lookups before it and then reports webView.
            WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // rootView is cast to ConstraintLayout only here, after every child was found.
            return new ActivityDeleteAccountBinding((ConstraintLayout) rootView, backButton,
                    chooseButton, chooseLayout, deleteText, titleText, webView);
        }
        // If llChoose is missing, for example, id equals R.id.llChoose at the break, so the
        // message ends with a name of the form package:id/llChoose.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent together with attachToViewGroup false, so addView is never reached with a
        // null viewGroup.
        return inflate(inflater, null, false);
    }
}
