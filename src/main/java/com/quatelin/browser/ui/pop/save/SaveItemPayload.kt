/*
 * A serializable set of nullable flags plus an index that defaults to -1.
 */
package com.quatelin.browser.ui.pop.save

import java.io.Serializable

data class SaveItemPayload(
    var refreshCover: Boolean? = false,
    var checkChange: Boolean? = false,
    var changeVip: Boolean? = false,
    var refreshCount:Boolean? = false,
    var innerPosition:Int = -1
) : Serializable
