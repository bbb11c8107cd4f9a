/*
 * Loads browsing history from the web history DAO in pages of pageSize, using the per-user query
 * when a user is logged in. Each result is posted to history as a pair whose flag marks a fresh
 * list. Search results go through the same LiveData with the flag always set.
 */
package com.quatelin.browser.ui.history

import app.ui.popup.BaseViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.LogUtils
import com.quatelin.room.AppDatabase
import com.quatelin.room.bean.WebHistoryRecordBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import session.UserSession

class WebHistoryRecordViewModel : BaseViewModel() {
    val pageSize = 40
    var history = MutableLiveData<Pair<Boolean, List<WebHistoryRecordBean>>>()
    var isLoading = false
    var resultFlag = MutableLiveData<Boolean>()

    // 异步获取浏览记录（带分页）
    fun getHistory(offset: Int) {
        // Stays true until the launched query returns and its result is posted.
        isLoading = true
        viewModelScope.launch {
            val data = if(!UserSession.isLogin()){
                AppDatabase.webHistoryDao.getPage(pageSize, offset)
            }else{
                AppDatabase.webHistoryDao.getPageForUser(UserSession.getUserId(),pageSize, offset)
            }
            isLoading = false
            // Offset 0 gives true; any other offset, such as 40, gives false.
            history.value = Pair(offset == 0, data)
        }
    }

    // 加载更多
    fun loadPage(offset: Int) {
        getHistory(offset)
    }

    // 搜索接口
    fun searchHistory(key: String) {
        viewModelScope.launch {
            val result = AppDatabase.webHistoryDao.searchRecords("$key")
            LogUtils.dTag("test_log", "searchData:${result.size}")
            withContext(Dispatchers.Main) {
                history.value = Pair(true, result)
            }
        }
    }

    // 刷新数据
    fun refreshHistory() {
        getHistory(0)
    }
}
