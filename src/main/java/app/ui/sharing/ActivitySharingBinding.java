/*
 * Binds the activity_quatelin_sharing layout to direct references for its child views. inflate
 * builds the view tree and passes its root to bind, which looks up every required child by id in a
 * fixed order, and the constructor stores them in final fields. Either path ends in bind, which
 * throws NullPointerException naming the first id it cannot find. The binding keeps nothing but
 * these references, so it is tied to the one inflated tree, and getRoot hands that tree's top
 * ConstraintLayout back to the caller.
 */
package app.ui.sharing;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.libbase.widget.FilePathCustomView;
import com.quatelin.libbase.widget.QMUIRadiusImageView;
import com.quatelin.libparseui.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * ActivitySharing的ViewBinding类
 *
 */
public final class ActivitySharingBinding implements ViewBinding {
  /**
   * Root of activity_quatelin_sharing. bind casts the passed view to ConstraintLayout only after
   * all child lookups succeed, so a different top element in the layout fails there with
   * ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Each field below is set once in the constructor. When the binding is built through bind, every
   * field is non-null, because bind leaves before construction as soon as any lookup returns null.
   */
  @NonNull
  public final TextView btnRetry;

  @NonNull
  public final LinearLayoutCompat clExtractCode;

  @NonNull
  public final ConstraintLayout clShareInfo;

  @NonNull
  public final ConstraintLayout clSharingContainer;

  /**
   * Declared as EditText, so the view carrying this id must be an EditText or a subclass. Any
   * other class makes the assignment in bind throw ClassCastException instead of reaching the
   * missing-id message.
   */
  @NonNull
  public final EditText editText;

  @NonNull
  public final QMUIRadiusImageView ivAvatar;

  @NonNull
  public final QMUIRadiusImageView ivAvatar2;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivShareStatus;

  @NonNull
  public final LinearLayout llEmpty;

  /**
   * Held as FilePathCustomView despite the ll prefix. bind assigns the lookup result to this type,
   * so the layout must give this id to that view class or a subclass.
   */
  @NonNull
  public final FilePathCustomView llLayoutPath;

  @NonNull
  public final LinearLayoutCompat llNotNetWork;

  @NonNull
  public final LinearLayout llSaveFolder;

  @NonNull
  public final LinearLayoutCompat llToolbar;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final LinearLayoutCompat ltStatus;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as LinearLayout whatever its name says, so the element with this id has to be a
   * LinearLayout or a subclass.
   */
  @NonNull
  public final LinearLayout relativeLayout2;

  @NonNull
  public final TextView tvErrorTip;

  @NonNull
  public final TextView tvExpireDays;

  @NonNull
  public final TextView tvExpireDays2;

  @NonNull
  public final TextView tvExtractFile;

  @NonNull
  public final TextView tvFilePathName;

  @NonNull
  public final TextView tvFileSelected;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvName2;

  @NonNull
  public final TextView tvNetFail;

  @NonNull
  public final TextView tvNoRecord;

  @NonNull
  public final TextView tvReport;

  @NonNull
  public final TextView tvSaveToCloud;

  @NonNull
  public final TextView tvSelectAll;

  @NonNull
  public final TextView tvShareStatus;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUploadDes;

  /**
   * Stores its arguments in parameter order, which matches the order in which bind finds them. It
   * makes no null or type checks and does not tie the views to rootView, so a direct caller must
   * pass views from the same tree.
   */
  public ActivitySharingBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnRetry,
      @NonNull LinearLayoutCompat clExtractCode, @NonNull ConstraintLayout clShareInfo,
      @NonNull ConstraintLayout clSharingContainer, @NonNull EditText editText,
      @NonNull QMUIRadiusImageView ivAvatar, @NonNull QMUIRadiusImageView ivAvatar2,
      @NonNull ImageView ivBack, @NonNull ImageView ivShareStatus, @NonNull LinearLayout llEmpty,
      @NonNull FilePathCustomView llLayoutPath, @NonNull LinearLayoutCompat llNotNetWork,
      @NonNull LinearLayout llSaveFolder, @NonNull LinearLayoutCompat llToolbar,
      @NonNull ProgressBar loadingBar, @NonNull LinearLayoutCompat ltStatus,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout relativeLayout2,
      @NonNull TextView tvErrorTip, @NonNull TextView tvExpireDays, @NonNull TextView tvExpireDays2,
      @NonNull TextView tvExtractFile, @NonNull TextView tvFilePathName,
      @NonNull TextView tvFileSelected, @NonNull TextView tvName, @NonNull TextView tvName2,
      @NonNull TextView tvNetFail, @NonNull TextView tvNoRecord, @NonNull TextView tvReport,
      @NonNull TextView tvSaveToCloud, @NonNull TextView tvSelectAll,
      @NonNull TextView tvShareStatus, @NonNull TextView tvTip, @NonNull TextView tvTitle,
      @NonNull TextView tvUploadDes) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.clExtractCode = clExtractCode;
    this.clShareInfo = clShareInfo;
    this.clSharingContainer = clSharingContainer;
    this.editText = editText;
    this.ivAvatar = ivAvatar;
    this.ivAvatar2 = ivAvatar2;
    this.ivBack = ivBack;
    this.ivShareStatus = ivShareStatus;
    this.llEmpty = llEmpty;
    this.llLayoutPath = llLayoutPath;
    this.llNotNetWork = llNotNetWork;
    this.llSaveFolder = llSaveFolder;
    this.llToolbar = llToolbar;
    this.loadingBar = loadingBar;
    this.ltStatus = ltStatus;
    this.recyclerView = recyclerView;
    this.relativeLayout2 = relativeLayout2;
    this.tvErrorTip = tvErrorTip;
    this.tvExpireDays = tvExpireDays;
    this.tvExpireDays2 = tvExpireDays2;
    this.tvExtractFile = tvExtractFile;
    this.tvFilePathName = tvFilePathName;
    this.tvFileSelected = tvFileSelected;
    this.tvName = tvName;
    this.tvName2 = tvName2;
    this.tvNetFail = tvNetFail;
    this.tvNoRecord = tvNoRecord;
    this.tvReport = tvReport;
    this.tvSaveToCloud = tvSaveToCloud;
    this.tvSelectAll = tvSelectAll;
    this.tvShareStatus = tvShareStatus;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
    this.tvUploadDes = tvUploadDes;
  }

  /**
   * Returns the exact ConstraintLayout given at construction. After inflate that is the newly
   * inflated top view, which is already inside parent when attachToParent was true.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no container LayoutParams and
   * the view is left detached. It is the same as inflate(inflater, null, false).
   */
  @NonNull
  public static ActivitySharingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySharingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root's layout_ attributes become LayoutParams of the parent's
    // kind. attachToRoot stays false so that inflate returns the layout root itself rather than
    // parent, because bind needs that root for its lookups and its ConstraintLayout cast.
    View root = inflater.inflate(R.layout.activity_quatelin_sharing, parent, false);
    // attachToParent true requires a non-null parent; with null, the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView. A layout missing a child therefore still throws here,
    // even though its root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySharingBinding bind(@NonNull View rootView) {
    // Looks up each required child view; leaves the block at the first one that is missing.
    int id;
    // id is reassigned just before each lookup, so when a break leaves the block it holds exactly
    // the id that was not found. Example: if btnRetry through tvName are all found but tvName2 is
    // absent, id equals R.id.tvName2 at the break and the message names it; views found earlier
    // are dropped.
    missingId: {
      id = R.id.btnRetry;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when no view has the id. Its generic result is cast to the declared type on
      // assignment.
      TextView btnRetry = ViewBindings.findChildViewById(rootView, id);
      // When rootView is not a ViewGroup, findChildViewById finds nothing. The first check then
      // fails, and btnRetry is the id reported, even if the real problem is the wrong root view.
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.clExtractCode;
      LinearLayoutCompat clExtractCode = ViewBindings.findChildViewById(rootView, id);
      if (clExtractCode == null) {
        break missingId;
      }

      id = R.id.clShareInfo;
      ConstraintLayout clShareInfo = ViewBindings.findChildViewById(rootView, id);
      if (clShareInfo == null) {
        break missingId;
      }

      id = R.id.clSharingContainer;
      ConstraintLayout clSharingContainer = ViewBindings.findChildViewById(rootView, id);
      if (clSharingContainer == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      QMUIRadiusImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivAvatar2;
      QMUIRadiusImageView ivAvatar2 = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar2 == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivShareStatus;
      ImageView ivShareStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivShareStatus == null) {
        break missingId;
      }

      id = R.id.llEmpty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.llLayoutPath;
      FilePathCustomView llLayoutPath = ViewBindings.findChildViewById(rootView, id);
      if (llLayoutPath == null) {
        break missingId;
      }

      id = R.id.llNotNetWork;
      LinearLayoutCompat llNotNetWork = ViewBindings.findChildViewById(rootView, id);
      if (llNotNetWork == null) {
        break missingId;
      }

      id = R.id.llSaveFolder;
      LinearLayout llSaveFolder = ViewBindings.findChildViewById(rootView, id);
      if (llSaveFolder == null) {
        break missingId;
      }

      id = R.id.llToolbar;
      LinearLayoutCompat llToolbar = ViewBindings.findChildViewById(rootView, id);
      if (llToolbar == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.ltStatus;
      LinearLayoutCompat ltStatus = ViewBindings.findChildViewById(rootView, id);
      if (ltStatus == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.relativeLayout2;
      LinearLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = R.id.tvErrorTip;
      TextView tvErrorTip = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTip == null) {
        break missingId;
      }

      id = R.id.tvExpireDays;
      TextView tvExpireDays = ViewBindings.findChildViewById(rootView, id);
      if (tvExpireDays == null) {
        break missingId;
      }

      id = R.id.tvExpireDays2;
      TextView tvExpireDays2 = ViewBindings.findChildViewById(rootView, id);
      if (tvExpireDays2 == null) {
        break missingId;
      }

      id = R.id.tvExtractFile;
      TextView tvExtractFile = ViewBindings.findChildViewById(rootView, id);
      if (tvExtractFile == null) {
        break missingId;
      }

      id = R.id.tvFilePathName;
      TextView tvFilePathName = ViewBindings.findChildViewById(rootView, id);
      if (tvFilePathName == null) {
        break missingId;
      }

      id = R.id.tvFileSelected;
      TextView tvFileSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSelected == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvName2;
      TextView tvName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvName2 == null) {
        break missingId;
      }

      id = R.id.tvNetFail;
      TextView tvNetFail = ViewBindings.findChildViewById(rootView, id);
      if (tvNetFail == null) {
        break missingId;
      }

      id = R.id.tvNoRecord;
      TextView tvNoRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRecord == null) {
        break missingId;
      }

      id = R.id.tvReport;
      TextView tvReport = ViewBindings.findChildViewById(rootView, id);
      if (tvReport == null) {
        break missingId;
      }

      id = R.id.tvSaveToCloud;
      TextView tvSaveToCloud = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveToCloud == null) {
        break missingId;
      }

      id = R.id.tvSelectAll;
      TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      id = R.id.tvShareStatus;
      TextView tvShareStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvShareStatus == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This is the last check. Control reaches the constructor call only after it succeeds, so
      // every local passed there is non-null.
      id = R.id.tvUploadDes;
      TextView tvUploadDes = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadDes == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. Most of them share the type
      // TextView, so a swapped pair such as tvName and tvName2 would still compile but would fill
      // the wrong fields.
      return new ActivitySharingBinding((ConstraintLayout) rootView, btnRetry, clExtractCode,
          clShareInfo, clSharingContainer, editText, ivAvatar, ivAvatar2, ivBack, ivShareStatus,
          llEmpty, llLayoutPath, llNotNetWork, llSaveFolder, llToolbar, loadingBar, ltStatus,
          recyclerView, relativeLayout2, tvErrorTip, tvExpireDays, tvExpireDays2, tvExtractFile,
          tvFilePathName, tvFileSelected, tvName, tvName2, tvNetFail, tvNoRecord, tvReport,
          tvSaveToCloud, tvSelectAll, tvShareStatus, tvTip, tvTitle, tvUploadDes);
    }
    // This line is reached only through a break. getResourceName turns the id into its
    // package:type/entry form, ending for example in id/tvTip, and throws
    // Resources.NotFoundException instead if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is a NullPointerException even though nothing was dereferenced. Code that
    // wants to catch a layout mismatch has to catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
