package com.quatelin.libbase.widget.qmui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Stands in for QMUI's QMUIFontFitTextView (QMUI is not in the build): the task count badge of
 * TransferPortalView. A plain TextView; QMUI's shrink-text-to-fit sizing is not rebuilt.
 */
class QMUIFontFitTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs)
