/*
 * ViewModel subclass whose onCleared only defers to the framework's own cleanup hook.
 */
package app.ui.popup;

import androidx.lifecycle.ViewModel;

/* 
 * ViewModel基类
 */
public class BaseViewModel extends ViewModel {
    
    @Override
    public void onCleared() {
        super.onCleared();
    }
}
