/*
 * Gives typed access to the adapter_item_file_path layout: its LinearLayout root, the image
 * R.id.imgFilePathMore and the text R.id.tvFilePath. inflate creates the tree, attaches it to
 * parent when asked, and passes it to bind. bind checks the two ids in that order and builds the
 * binding only when both are found; otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatelin.libbase.R;

/**
 * 文件路径条目的Binding类
 */
public final class FilePathItemBinding implements ViewBinding {

    /**
     * The same instance that getRoot returns; bind casts the given view to LinearLayout, so a root
     * of another type fails with ClassCastException.
     */
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView imgFilePathMore;

    /**
     * Filled from R.id.tvFilePath.
     */
    @NonNull
    public final TextView filePath;

    /**
     * The three parameters have distinct types, so a misordered call from bind would fail to
     * compile.
     */
    public FilePathItemBinding(@NonNull LinearLayout root, @NonNull ImageView moreImage,
            @NonNull TextView filePath) {
        this.root = root;
        this.imgFilePathMore = moreImage;
        this.filePath = filePath;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FilePathItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with a null parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FilePathItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.adapter_item_file_path, parent, false);
        // With attachToParent true, parent must be non-null or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FilePathItemBinding bind(@NonNull View rootView) {
        // The first required view that is not found is reported by its resource name.
        int id;
        missingId: {
            id = R.id.imgFilePathMore;
            ImageView moreImage = ViewBindings.findChildViewById(rootView, id);
            if (moreImage == null) {
                break missingId;
            }

            // Reached only after imgFilePathMore was found; if both ids are missing, the error
            // names imgFilePathMore because it is checked first.
            id = R.id.tvFilePath;
            TextView filePath = ViewBindings.findChildViewById(rootView, id);
            if (filePath == null) {
                break missingId;
            }

            return new FilePathItemBinding((LinearLayout) rootView, moreImage, filePath);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
