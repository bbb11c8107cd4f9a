/*
 * Wraps a continuation and a task as a plain () -> Unit callback; invoking it resumes the
 * suspended coroutine with the task's id as a successful result.
 */
package com.quatelin.download.core.manager

import com.quatelin.room.bean.CustomDownLoadTask
import kotlin.Result
import kotlin.coroutines.Continuation

/**
 * @param continuation 协程对象
 * @param task 下载任务
 */
class ResumeWithIdCallback(
    val continuation: Continuation<String>,
    val task: CustomDownLoadTask
) : () -> Unit {

    override fun invoke() {
        resumeWithTaskId()
    }

    /**
     * 以任务Id恢复协程
     */
    fun resumeWithTaskId() {
        continuation.resumeWith(Result.success(task.id))
    }
}
