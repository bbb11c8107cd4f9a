/*
 * Inflates the fragment_files_manage layout and gathers its eleven required child views into one
 * holder, rooted at a ConstraintLayout. The holder includes the file RecyclerView, the path view,
 * the header and bottom containers, and several text views. Control always goes from inflate to
 * bind and then to the constructor. bind checks each id in turn and either builds the complete
 * binding or throws a NullPointerException naming the first id it could not find. The fields are
 * filled once and never reassigned, so the binding matches the tree it was built from.
 */
package app.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.cloud.R;
import com.quatelin.libbase.widget.CornerConstraintLayout;
import com.quatelin.libbase.widget.CornerTextView;
import com.quatelin.libbase.widget.FilePathCustomView;

/**
 * Holds references only. Layout and view state stay in the view tree; nesting layoutHeader and
 * llBottom inside the root does not change how each one is found.
 */
public final class FragmentFilesManageBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    public final ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final ImageView ivBack;

    @androidx.annotation.NonNull
    public final FilePathCustomView layoutFilePath;

    @androidx.annotation.NonNull
    public final ConstraintLayout layoutHeader;

    @androidx.annotation.NonNull
    public final ConstraintLayout llBottom;

    @androidx.annotation.NonNull
    public final CornerConstraintLayout llSelectDir;

    @androidx.annotation.NonNull
    public final RecyclerView ryFiles;

    @androidx.annotation.NonNull
    public final TextView tvDownloadsTitle;

    @androidx.annotation.NonNull
    public final TextView tvSelectAll;

    @androidx.annotation.NonNull
    public final CornerTextView tvSelectCount;

    @androidx.annotation.NonNull
    public final TextView tvSign;

    @androidx.annotation.NonNull
    public final TextView tvToDir;

    /**
     * Assigns each view as passed, with no validation. Code that calls the constructor directly
     * must supply non-null views itself to keep the annotations true.
     */
    public FragmentFilesManageBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
            @androidx.annotation.NonNull ImageView ivBack,
            @androidx.annotation.NonNull FilePathCustomView layoutFilePath,
            @androidx.annotation.NonNull ConstraintLayout layoutHeader, @androidx.annotation.NonNull ConstraintLayout llBottom,
            @androidx.annotation.NonNull CornerConstraintLayout llSelectDir,
            @androidx.annotation.NonNull RecyclerView ryFiles, @androidx.annotation.NonNull TextView tvDownloadsTitle,
            @androidx.annotation.NonNull TextView tvSelectAll, @androidx.annotation.NonNull CornerTextView tvSelectCount,
            @androidx.annotation.NonNull TextView tvSign, @androidx.annotation.NonNull TextView tvToDir) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.layoutFilePath = layoutFilePath;
        this.layoutHeader = layoutHeader;
        this.llBottom = llBottom;
        this.llSelectDir = llSelectDir;
        this.ryFiles = ryFiles;
        this.tvDownloadsTitle = tvDownloadsTitle;
        this.tvSelectAll = tvSelectAll;
        this.tvSelectCount = tvSelectCount;
        this.tvSign = tvSign;
        this.tvToDir = tvToDir;
    }

    /**
     * Hands back the root that was passed to bind. For a fragment, this is the view to return from
     * view creation.
     */
    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attachment. The root's layout_ attributes then have no
     * parent to resolve against.
     */
    @androidx.annotation.NonNull
    public static FragmentFilesManageBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing attachToParent true with a null parent fails at addView with a NullPointerException.
     */
    @androidx.annotation.NonNull
    public static FragmentFilesManageBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here because inflate with attach true returns parent, not the new
        // root. The parent is still passed so the root receives matching LayoutParams. Attaching
        // is then done by hand, just below.
        View root = inflater.inflate(R.layout.fragment_files_manage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The same root object reaches bind whether or not it was attached, so lookups search the
        // new layout and not the parent's other children.
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static FragmentFilesManageBinding bind(@androidx.annotation.NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // A break from anywhere inside this block jumps to the error path, leaving id set to the
        // last id tried. For example, if only ryFiles is missing, the first five lookups pass, id
        // becomes R.id.ryFiles, and that name is reported.
        missingId: {
            id = R.id.ivBack;
            ImageView ivBack = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }
            id = R.id.layoutFilePath;
            FilePathCustomView layoutFilePath = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (layoutFilePath == null) {
                break missingId;
            }
            id = R.id.layoutHeader;
            ConstraintLayout layoutHeader = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (layoutHeader == null) {
                break missingId;
            }
            id = R.id.llBottom;
            ConstraintLayout llBottom = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (llBottom == null) {
                break missingId;
            }
            id = R.id.llSelectDir;
            CornerConstraintLayout llSelectDir = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (llSelectDir == null) {
                break missingId;
            }
            id = R.id.ryFiles;
            RecyclerView ryFiles = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (ryFiles == null) {
                break missingId;
            }
            id = R.id.tvDownloadsTitle;
            TextView tvDownloadsTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvDownloadsTitle == null) {
                break missingId;
            }
            id = R.id.tvSelectAll;
            TextView tvSelectAll = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvSelectAll == null) {
                break missingId;
            }
            id = R.id.tvSelectCount;
            CornerTextView tvSelectCount = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvSelectCount == null) {
                break missingId;
            }
            id = R.id.tvSign;
            TextView tvSign = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvSign == null) {
                break missingId;
            }
            id = R.id.tvToDir;
            TextView tvToDir = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvToDir == null) {
                break missingId;
            }
            // Runs only when all eleven views were found. The root is cast to ConstraintLayout
            // here, so a root of any other type fails with ClassCastException even though every
            // child was present.
            return new FragmentFilesManageBinding((ConstraintLayout) rootView, ivBack, layoutFilePath, layoutHeader,
                    llBottom, llSelectDir, ryFiles, tvDownloadsTitle, tvSelectAll, tvSelectCount, tvSign, tvToDir);
        }
        // Turns the numeric id into its package:id/entry resource name for the message, for
        // example an entry of tvToDir.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is raised as an exception, so no caller ever sees a null binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
