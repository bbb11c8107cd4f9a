package app.model

import com.quatelin.room.bean.UploadTask

/** Posted when the last backup task finished and the backup is complete. */
class UploadFinishedEvent(val uploadTask: UploadTask?)
