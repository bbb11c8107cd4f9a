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
 * Holds the views of R.layout.fragment_files_manage, each found once by id. layoutHeader and
 * llBottom are ConstraintLayout children and are separate from rootView, which is the layout's own
 * root. All fields are final and assigned only in the constructor.
 */
public final class FragmentFilesManageBinding implements bindingsupport.BoundLayout {
    @annotations.NeverNull
    public final ConstraintLayout rootView;

    @annotations.NeverNull
    public final ImageView ivBack;

    @annotations.NeverNull
    public final FilePathCustomView layoutFilePath;

    @annotations.NeverNull
    public final ConstraintLayout layoutHeader;

    @annotations.NeverNull
    public final ConstraintLayout llBottom;

    @annotations.NeverNull
    public final CornerConstraintLayout llSelectDir;

    @annotations.NeverNull
    public final RecyclerView ryFiles;

    @annotations.NeverNull
    public final TextView tvDownloadsTitle;

    @annotations.NeverNull
    public final TextView tvSelectAll;

    @annotations.NeverNull
    public final CornerTextView tvSelectCount;

    @annotations.NeverNull
    public final TextView tvSign;

    @annotations.NeverNull
    public final TextView tvToDir;

    public FragmentFilesManageBinding(@annotations.NeverNull ConstraintLayout rootView,
            @annotations.NeverNull ImageView ivBack,
            @annotations.NeverNull FilePathCustomView layoutFilePath,
            @annotations.NeverNull ConstraintLayout layoutHeader, @annotations.NeverNull ConstraintLayout llBottom,
            @annotations.NeverNull CornerConstraintLayout llSelectDir,
            @annotations.NeverNull RecyclerView ryFiles, @annotations.NeverNull TextView tvDownloadsTitle,
            @annotations.NeverNull TextView tvSelectAll, @annotations.NeverNull CornerTextView tvSelectCount,
            @annotations.NeverNull TextView tvSign, @annotations.NeverNull TextView tvToDir) {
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

    @Override
    @annotations.NeverNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent the root's layout_ attributes are not applied, and the caller must add the
     * returned root to a container itself.
     */
    @annotations.NeverNull
    public static FragmentFilesManageBinding inflate(@annotations.NeverNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @annotations.NeverNull
    public static FragmentFilesManageBinding inflate(@annotations.NeverNull LayoutInflater inflater,
            @annotations.MaybeNull ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here. Attaching is done by hand so that bind always
        // receives the inflated root and not the container.
        View root = inflater.inflate(R.layout.fragment_files_manage, parent, false);
        // A true attachToParent with a null parent makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks that all eleven required children exist under rootView, in the order listed, and
     * reports only the first missing one. The ConstraintLayout cast is reached only after every
     * lookup succeeds, and it throws ClassCastException if the root has another type.
     */
    @annotations.NeverNull
    public static FragmentFilesManageBinding bind(@annotations.NeverNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // A break jumps straight to the throw with id still set to the failed lookup. The normal
        // path returns from inside the block.
        missingId: {
            id = R.id.ivBack;
            ImageView ivBack = bindingsupport.BoundViews.findChild(rootView, id);
            if (ivBack == null) {
                break missingId;
            }
            id = R.id.layoutFilePath;
            FilePathCustomView layoutFilePath = bindingsupport.BoundViews.findChild(rootView, id);
            if (layoutFilePath == null) {
                break missingId;
            }
            id = R.id.layoutHeader;
            ConstraintLayout layoutHeader = bindingsupport.BoundViews.findChild(rootView, id);
            if (layoutHeader == null) {
                break missingId;
            }
            id = R.id.llBottom;
            ConstraintLayout llBottom = bindingsupport.BoundViews.findChild(rootView, id);
            if (llBottom == null) {
                break missingId;
            }
            id = R.id.llSelectDir;
            CornerConstraintLayout llSelectDir = bindingsupport.BoundViews.findChild(rootView, id);
            if (llSelectDir == null) {
                break missingId;
            }
            id = R.id.ryFiles;
            RecyclerView ryFiles = bindingsupport.BoundViews.findChild(rootView, id);
            if (ryFiles == null) {
                break missingId;
            }
            id = R.id.tvDownloadsTitle;
            TextView tvDownloadsTitle = bindingsupport.BoundViews.findChild(rootView, id);
            if (tvDownloadsTitle == null) {
                break missingId;
            }
            id = R.id.tvSelectAll;
            TextView tvSelectAll = bindingsupport.BoundViews.findChild(rootView, id);
            if (tvSelectAll == null) {
                break missingId;
            }
            id = R.id.tvSelectCount;
            CornerTextView tvSelectCount = bindingsupport.BoundViews.findChild(rootView, id);
            if (tvSelectCount == null) {
                break missingId;
            }
            id = R.id.tvSign;
            TextView tvSign = bindingsupport.BoundViews.findChild(rootView, id);
            if (tvSign == null) {
                break missingId;
            }
            id = R.id.tvToDir;
            TextView tvToDir = bindingsupport.BoundViews.findChild(rootView, id);
            if (tvToDir == null) {
                break missingId;
            }
            return new FragmentFilesManageBinding((ConstraintLayout) rootView, ivBack, layoutFilePath, layoutHeader,
                    llBottom, llSelectDir, ryFiles, tvDownloadsTitle, tvSelectAll, tvSelectCount, tvSign, tvToDir);
        }
        // Builds the message from the resource name, for example "package:id/ryFiles", rather than
        // the raw integer. The exception thrown is NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
