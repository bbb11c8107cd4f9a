package viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * Base of the video screens' view models; VideoViewModel declares nothing of its own.
 */
public abstract class BaseVideoViewModel extends ViewModel {}
