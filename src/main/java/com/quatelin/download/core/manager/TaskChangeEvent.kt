package com.quatelin.download.core.manager

import com.quatelin.room.bean.CustomDownLoadTask

/** Posted once the download list is restored at start, for the last unfinished task. */
class TaskChangeEvent(val task: CustomDownLoadTask)
