/*
 * Keeps direct references to the views of the login screen built from R.layout.activity_login. The
 * inflate methods create the tree and hand its root to bind. bind looks up each required child by
 * id, stopping at the first missing one and throwing a NullPointerException with its name. When
 * all are present, it builds the binding. Here root and rootLayout hold the same object: bind
 * takes rootLayout from the root view itself rather than from a child lookup. The root must
 * therefore be a ConstraintLayout.
 */
package app.databinding2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.libbase.widget.CornerTextView;
import com.quatelin.my.R;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class LoginBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final CornerTextView btnLoginGoogle;

    @NonNull
    public final CircleIndicator circleIndicator;

    @NonNull
    public final LinearLayoutCompat llPolicy;

    /**
     * Same object as root: bind fills it by casting the root view, so it is never missing but adds
     * no separate view.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView tvAccountLogin;

    @NonNull
    public final TextView tvExpired;

    @NonNull
    public final TextView tvPolicy;

    @NonNull
    public final TextView tvRuleOne;

    @NonNull
    public final TextView tvService;

    @NonNull
    public final Banner viewPager;

    /**
     * Assigns each argument to its field unchanged; the presence checks live in bind, not here.
     */
    public LoginBinding(@NonNull ConstraintLayout root, @NonNull CornerTextView btnLoginGoogle,
            @NonNull CircleIndicator circleIndicator, @NonNull LinearLayoutCompat llPolicy,
            @NonNull ConstraintLayout rootLayout, @NonNull TextView tvAccountLogin,
            @NonNull TextView tvExpired, @NonNull TextView tvPolicy, @NonNull TextView tvRuleOne,
            @NonNull TextView tvService, @NonNull Banner viewPager) {
        this.root = root;
        this.btnLoginGoogle = btnLoginGoogle;
        this.circleIndicator = circleIndicator;
        this.llPolicy = llPolicy;
        this.rootLayout = rootLayout;
        this.tvAccountLogin = tvAccountLogin;
        this.tvExpired = tvExpired;
        this.tvPolicy = tvPolicy;
        this.tvRuleOne = tvRuleOne;
        this.tvService = tvService;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root gets no container layout params and is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here, so a parent only provides layout params. The following
        // addView attaches the root when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup stores its id before searching, so after a break the id left in id is the
        // one that failed. Lookups follow field order: if btnLoginGoogle, circleIndicator and
        // llPolicy exist but tvAccountLogin does not, the message names tvAccountLogin.
        missingId: {
            id = R.id.btnLoginGoogle;
            CornerTextView btnLoginGoogle = ViewBindings.findChildViewById(rootView, id);
            if (btnLoginGoogle == null) {
                break missingId;
            }

            id = R.id.circleIndicator;
            CircleIndicator circleIndicator = ViewBindings.findChildViewById(rootView, id);
            if (circleIndicator == null) {
                break missingId;
            }

            id = R.id.llPolicy;
            LinearLayoutCompat llPolicy = ViewBindings.findChildViewById(rootView, id);
            if (llPolicy == null) {
                break missingId;
            }

            // rootLayout is the root view itself, not a child, so it has no id lookup and cannot
            // trigger the missing-view path. The cast throws ClassCastException if the root is not
            // a ConstraintLayout.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            id = R.id.tvAccountLogin;
            TextView tvAccountLogin = ViewBindings.findChildViewById(rootView, id);
            if (tvAccountLogin == null) {
                break missingId;
            }

            id = R.id.tvExpired;
            TextView tvExpired = ViewBindings.findChildViewById(rootView, id);
            if (tvExpired == null) {
                break missingId;
            }

            id = R.id.tvPolicy;
            TextView tvPolicy = ViewBindings.findChildViewById(rootView, id);
            if (tvPolicy == null) {
                break missingId;
            }

            id = R.id.tvRuleOne;
            TextView tvRuleOne = ViewBindings.findChildViewById(rootView, id);
            if (tvRuleOne == null) {
                break missingId;
            }

            id = R.id.tvService;
            TextView tvService = ViewBindings.findChildViewById(rootView, id);
            if (tvService == null) {
                break missingId;
            }

            id = R.id.viewPager;
            Banner viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Reached only after all ten child lookups succeed. rootView is cast again for root,
            // giving the same instance already held in rootLayout.
            return new LoginBinding((ConstraintLayout) rootView, btnLoginGoogle, circleIndicator,
                    llPolicy, rootLayout, tvAccountLogin, tvExpired, tvPolicy, tvRuleOne, tvService,
                    viewPager);
        }
        // Resolves the failing id to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
