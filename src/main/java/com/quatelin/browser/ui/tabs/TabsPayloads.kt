/*
 * Flags that tell the tab adapter which images to reload.
 */
package com.quatelin.browser.ui.tabs

import java.io.Serializable

data class TabsPayloads(var changeSnapshot:Boolean = false,var changeIcon:Boolean = false):
    Serializable
