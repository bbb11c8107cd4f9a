/*
 * Reads most-visited site records through the shared AppDatabase DAO, either as the observed value
 * from observeAll or as a one-shot list handed to a callback.
 */
package com.quatelin.home

import androidx.lifecycle.viewModelScope
import app.ui.popup.BaseViewModel
import com.quatelin.room.AppDatabase
import com.quatelin.room.bean.MostVisitedBean
import kotlinx.coroutines.launch

/**
 * 首页ViewModel
 */
class HomeViewModel : BaseViewModel() {

    val mostVisited = AppDatabase.dao.observeAll()

    fun getMostVisitedList(cb: (List<MostVisitedBean>) -> Unit) {
        // The query runs in viewModelScope, so if the ViewModel is cleared before getAll returns,
        // the coroutine is cancelled and cb is never called.
        viewModelScope.launch {
            val list: List<MostVisitedBean> = AppDatabase.dao.getAll()
            cb(list)
        }
    }

}
