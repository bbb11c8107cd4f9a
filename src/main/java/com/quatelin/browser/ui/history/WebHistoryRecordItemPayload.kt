/*
 * Holds nullable flags, all false by default, marking which parts of a history record item
 * changed.
 */
package com.quatelin.browser.ui.history

import java.io.Serializable

data class WebHistoryRecordItemPayload(
    var checkChange: Boolean? = false,
    var refreshUrl: Boolean? = false,
    var refreshTitle: Boolean? = false,
    var refreshWebImg: Boolean? = false,
    var refreshPosition: Boolean? = false
) : Serializable
