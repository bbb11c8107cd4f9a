package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Counts of the transfer lists: done, failed, still running (the transfer tabs adjust them). */
data class Stats(
    @SerializedName("completed_num") var completedNum: Int? = 0,
    @SerializedName("failed_num") var failedNum: Int? = 0,
    @SerializedName("processing_num") var processingNum: Int? = 0,
) : Serializable
