package com.quatelin.libbase.widget.qmui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The transfer row's name block (adapter_transfer_item_layout_new): a LinearLayout; its children
 * share the space as a LinearLayout's do.
 */
class QMUIPriorityLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs)
