/*
 * Binds an inflated list popup layout whose root is a CardView holding a LinearLayout container.
 * inflate builds the view tree and hands it to bind, which needs only the one child lookup. The
 * card field and the root field refer to the same view.
 */
package app.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.quatelin.libbase.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class PopListBinding implements ViewBinding {

    @NonNull
    public final CardView root;

    @NonNull
    public final CardView card;

    @NonNull
    public final LinearLayout ltContainer;

    public PopListBinding(@NonNull CardView root, @NonNull CardView card,
        @NonNull LinearLayout ltContainer) {
        this.root = root;
        this.card = card;
        this.ltContainer = ltContainer;
    }

    @NonNull
    @Override
    public CardView getRoot() {
        return this.root;
    }

    @NonNull
    public static PopListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        // Only layout parameters come from parent; attaching happens below, and attachToParent
        // true with a null parent throws NullPointerException.
        var root = inflater.inflate(R.layout.pop_list, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopListBinding bind(@NonNull View view) {
        int id;
        // card is the root itself, not a looked-up child. A root that is not a CardView throws
        // ClassCastException here, before any lookup.
        var card = (CardView)view;
        id = R.id.lt_container;
        var ltContainer = (LinearLayout)ViewBindings.findChildViewById(view, id);
        if(ltContainer == null) {
            // Only lt_container can be missing, so the message always names that id.
            var resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return new PopListBinding((CardView)view, card, ltContainer);
    }
}
