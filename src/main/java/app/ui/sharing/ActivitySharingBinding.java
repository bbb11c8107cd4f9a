package app.ui.sharing;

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

import lu67e5u67e59lL6.LLl_2;
import lu67e5u67e59lL6.lu67e56LLLL9u67e5_2;

/**
 * ActivitySharing的ViewBinding类
 *
 */
public final class ActivitySharingBinding implements L9L6L66.L9_2 {
  /**
   * Root of activity_quatelin_sharing. bind casts the passed view to ConstraintLayout only after
   * all child lookups succeed, so a different top element in the layout fails there with
   * ClassCastException.
   */
  @LLl_2
  public final ConstraintLayout rootView;

  @LLl_2
  public final TextView btnRetry;

  @LLl_2
  public final LinearLayoutCompat clExtractCode;

  @LLl_2
  public final ConstraintLayout clShareInfo;

  @LLl_2
  public final ConstraintLayout clSharingContainer;

  @LLl_2
  public final EditText editText;

  @LLl_2
  public final QMUIRadiusImageView ivAvatar;

  @LLl_2
  public final QMUIRadiusImageView ivAvatar2;

  @LLl_2
  public final ImageView ivBack;

  @LLl_2
  public final ImageView ivShareStatus;

  @LLl_2
  public final LinearLayout llEmpty;

  @LLl_2
  public final FilePathCustomView llLayoutPath;

  @LLl_2
  public final LinearLayoutCompat llNotNetWork;

  @LLl_2
  public final LinearLayout llSaveFolder;

  @LLl_2
  public final LinearLayoutCompat llToolbar;

  @LLl_2
  public final ProgressBar loadingBar;

  @LLl_2
  public final LinearLayoutCompat ltStatus;

  @LLl_2
  public final RecyclerView recyclerView;

  /**
   * Declared and looked up as LinearLayout whatever its name suggests.
   */
  @LLl_2
  public final LinearLayout relativeLayout2;

  @LLl_2
  public final TextView tvErrorTip;

  @LLl_2
  public final TextView tvExpireDays;

  @LLl_2
  public final TextView tvExpireDays2;

  @LLl_2
  public final TextView tvExtractFile;

  @LLl_2
  public final TextView tvFilePathName;

  @LLl_2
  public final TextView tvFileSelected;

  @LLl_2
  public final TextView tvName;

  @LLl_2
  public final TextView tvName2;

  @LLl_2
  public final TextView tvNetFail;

  @LLl_2
  public final TextView tvNoRecord;

  @LLl_2
  public final TextView tvReport;

  @LLl_2
  public final TextView tvSaveToCloud;

  @LLl_2
  public final TextView tvSelectAll;

  @LLl_2
  public final TextView tvShareStatus;

  @LLl_2
  public final TextView tvTip;

  @LLl_2
  public final TextView tvTitle;

  @LLl_2
  public final TextView tvUploadDes;

  /**
   * Stores every view as given and checks none of them. bind is the path that rejects a missing
   * child before this runs. All fields are final, so the set of views is fixed for the life of the
   * binding.
   */
  public ActivitySharingBinding(@LLl_2 ConstraintLayout rootView, @LLl_2 TextView btnRetry,
      @LLl_2 LinearLayoutCompat clExtractCode, @LLl_2 ConstraintLayout clShareInfo,
      @LLl_2 ConstraintLayout clSharingContainer, @LLl_2 EditText editText,
      @LLl_2 QMUIRadiusImageView ivAvatar, @LLl_2 QMUIRadiusImageView ivAvatar2,
      @LLl_2 ImageView ivBack, @LLl_2 ImageView ivShareStatus, @LLl_2 LinearLayout llEmpty,
      @LLl_2 FilePathCustomView llLayoutPath, @LLl_2 LinearLayoutCompat llNotNetWork,
      @LLl_2 LinearLayout llSaveFolder, @LLl_2 LinearLayoutCompat llToolbar,
      @LLl_2 ProgressBar loadingBar, @LLl_2 LinearLayoutCompat ltStatus,
      @LLl_2 RecyclerView recyclerView, @LLl_2 LinearLayout relativeLayout2,
      @LLl_2 TextView tvErrorTip, @LLl_2 TextView tvExpireDays, @LLl_2 TextView tvExpireDays2,
      @LLl_2 TextView tvExtractFile, @LLl_2 TextView tvFilePathName,
      @LLl_2 TextView tvFileSelected, @LLl_2 TextView tvName, @LLl_2 TextView tvName2,
      @LLl_2 TextView tvNetFail, @LLl_2 TextView tvNoRecord, @LLl_2 TextView tvReport,
      @LLl_2 TextView tvSaveToCloud, @LLl_2 TextView tvSelectAll,
      @LLl_2 TextView tvShareStatus, @LLl_2 TextView tvTip, @LLl_2 TextView tvTitle,
      @LLl_2 TextView tvUploadDes) {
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
   * Returns the same view that was handed to bind, not any parent it was attached to.
   */
  @Override
  @LLl_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater has nothing to build LayoutParams from, so the root's layout_
   * attributes are not applied. The root ends up with default params when it is added somewhere
   * later.
   */
  @LLl_2
  public static ActivitySharingBinding inflate(@LLl_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. A null parent with true throws
   * NullPointerException at addView.
   */
  @LLl_2
  public static ActivitySharingBinding inflate(@LLl_2 LayoutInflater inflater,
      @lu67e56LLLL9u67e5_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, even when attaching. With true the inflater returns the parent
    // instead of the layout root, and bind would then cast and search the wrong view. A non-null
    // parent still supplies LayoutParams for the root.
    View root = inflater.inflate(R.layout.activity_quatelin_sharing, parent, false);
    if (attachToParent) {
      // Attaching happens before bind. If bind then fails on a missing view, the root is already
      // in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts an already inflated view. Every child below is required, so a layout variant lacking
   * any one of them cannot be bound.
   */
  @LLl_2
  public static ActivitySharingBinding bind(@LLl_2 View rootView) {
    // Looks up each required child view; leaves the block at the first one that is missing.
    int id;
    // id is reassigned before each lookup, so after a break it holds the first id whose lookup
    // returned null. Lookups do not depend on each other. Reordering them only changes which view
    // the message names when several are absent.
    missingId: {
      id = R.id.btnRetry;
      TextView btnRetry = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.clExtractCode;
      LinearLayoutCompat clExtractCode = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (clExtractCode == null) {
        break missingId;
      }

      id = R.id.clShareInfo;
      ConstraintLayout clShareInfo = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (clShareInfo == null) {
        break missingId;
      }

      id = R.id.clSharingContainer;
      ConstraintLayout clSharingContainer = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (clSharingContainer == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      QMUIRadiusImageView ivAvatar = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivAvatar2;
      QMUIRadiusImageView ivAvatar2 = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (ivAvatar2 == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivShareStatus;
      ImageView ivShareStatus = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (ivShareStatus == null) {
        break missingId;
      }

      id = R.id.llEmpty;
      LinearLayout llEmpty = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.llLayoutPath;
      FilePathCustomView llLayoutPath = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (llLayoutPath == null) {
        break missingId;
      }

      id = R.id.llNotNetWork;
      LinearLayoutCompat llNotNetWork = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (llNotNetWork == null) {
        break missingId;
      }

      id = R.id.llSaveFolder;
      LinearLayout llSaveFolder = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (llSaveFolder == null) {
        break missingId;
      }

      id = R.id.llToolbar;
      LinearLayoutCompat llToolbar = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (llToolbar == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      ProgressBar loadingBar = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.ltStatus;
      LinearLayoutCompat ltStatus = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (ltStatus == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.relativeLayout2;
      LinearLayout relativeLayout2 = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = R.id.tvErrorTip;
      TextView tvErrorTip = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvErrorTip == null) {
        break missingId;
      }

      id = R.id.tvExpireDays;
      TextView tvExpireDays = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvExpireDays == null) {
        break missingId;
      }

      id = R.id.tvExpireDays2;
      TextView tvExpireDays2 = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvExpireDays2 == null) {
        break missingId;
      }

      id = R.id.tvExtractFile;
      TextView tvExtractFile = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvExtractFile == null) {
        break missingId;
      }

      id = R.id.tvFilePathName;
      TextView tvFilePathName = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvFilePathName == null) {
        break missingId;
      }

      id = R.id.tvFileSelected;
      TextView tvFileSelected = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvFileSelected == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvName2;
      TextView tvName2 = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvName2 == null) {
        break missingId;
      }

      id = R.id.tvNetFail;
      TextView tvNetFail = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvNetFail == null) {
        break missingId;
      }

      id = R.id.tvNoRecord;
      TextView tvNoRecord = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvNoRecord == null) {
        break missingId;
      }

      id = R.id.tvReport;
      TextView tvReport = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvReport == null) {
        break missingId;
      }

      id = R.id.tvSaveToCloud;
      TextView tvSaveToCloud = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvSaveToCloud == null) {
        break missingId;
      }

      id = R.id.tvSelectAll;
      TextView tvSelectAll = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      id = R.id.tvShareStatus;
      TextView tvShareStatus = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvShareStatus == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUploadDes;
      TextView tvUploadDes = L9L6L66.u67e5LL_2.lLll(rootView, id);
      if (tvUploadDes == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null, so no field of the new binding is null.
      return new ActivitySharingBinding((ConstraintLayout) rootView, btnRetry, clExtractCode,
          clShareInfo, clSharingContainer, editText, ivAvatar, ivAvatar2, ivBack, ivShareStatus,
          llEmpty, llLayoutPath, llNotNetWork, llSaveFolder, llToolbar, loadingBar, ltStatus,
          recyclerView, relativeLayout2, tvErrorTip, tvExpireDays, tvExpireDays2, tvExtractFile,
          tvFilePathName, tvFileSelected, tvName, tvName2, tvNetFail, tvNoRecord, tvReport,
          tvSaveToCloud, tvSelectAll, tvShareStatus, tvTip, tvTitle, tvUploadDes);
    }
    // Resolves the numeric id to its resource name, in the form package:id/name, so the message
    // names the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so a caller either gets a fully populated binding or an
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
