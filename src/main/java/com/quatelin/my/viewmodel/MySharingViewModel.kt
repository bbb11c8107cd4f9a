/*
 * Loads a paged share list through OkRepository, optionally filtered by one file id and one
 * status, and publishes the results to LiveData. A private page counter is shared by the page
 * methods: loadFirstPage resets it to 1, loadNextPage advances it, and refresh reloads it.
 * isLoading is set when a request starts and cleared in onFinish. Batch share cancelling reports
 * back only through a callback.
 */
package com.quatelin.my.viewmodel

import androidx.lifecycle.MutableLiveData

import app.ui.popup.BaseViewModel

import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.MyShareList
import com.quatelin.libhttp.bean.MySharePage
import com.quatelin.libhttp.http.launchAndCollect
import com.quatelin.libhttp.util.PostTrackUtil
import com.quatelin.libresource.R

import kotlin.Pair

class MySharingViewModel : BaseViewModel() {
    var isLoading = false // 是否正在加载
    val size = 40
    private var page = 1
    var loadFailed = MutableLiveData<Boolean>()
    var shareList = MutableLiveData<Pair<Boolean, MyShareList?>>() // first: 是否为第一页
    var fileId = -1
    var status = -1

    fun getMyShareList(pageIndex:Int) {
        isLoading = true
        // -1 means no filter, so null is sent instead of a one-element list.
        val fileIds = if (fileId == -1) null else listOf(fileId)
        val statusList = if (status == -1) null else listOf(status)
        val dataCall = suspend {
            OkRepository.getMyShareList(
                MySharePage(pageIndex, size),
                fileIds,
                statusList
            )
        }
        launchAndCollect(dataCall) {
            onSuccess { shareList.setValue(Pair(pageIndex == 1, it)) }
            // An error reply still posts to shareList, with null data.
            onError { errorCode, errorMsg -> shareList.setValue(Pair(pageIndex == 1, null)) }
            // Posts true only past page 1, so a first-page exception posts false.
            onException { loadFailed.setValue(pageIndex > 1) }
            onFinish { isLoading = false }
        }
    }

    fun hasFileId() = fileId != -1

    fun refresh() = getMyShareList(page)

    fun loadFirstPage() {
        page = 1
        getMyShareList(1)
    }

    fun loadNextPage() {
        // The page advances before the request, so after a failure refresh retries that same page.
        page += 1
        getMyShareList(page)
    }

    /**
     * 取消分享操作
     */
    fun cancelSharing(ids:List<Int>,postList:List<Pair<String,String>>,cb:() -> Unit) {
        launchAndCollect({
            OkRepository.cancelShare(ids)
        }){
            onSuccess {
                ToastHelper.showShortRes(R.string.canceled_successfully)
                PostTrackUtil.shareCancelBatch(postList)
            }
            onFinish {
                cb()
            }
        }
    }
}
