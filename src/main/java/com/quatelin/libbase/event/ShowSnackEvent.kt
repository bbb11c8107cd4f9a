package com.quatelin.libbase.event

/** Asks the top screen for a snackbar: message, the transfer type its action opens (-1 none), action text and tap. */
class ShowSnackEvent(
    val message: String,
    val type: Int,
    val operaStr: String = "",
    val onOperaClick: (() -> Unit)? = null,
)
