package ui

/** The view models' base: launchAndCollect runs in its viewModelScope. */
typealias SuspendViewModel = app.ui.popup.BaseViewModel
