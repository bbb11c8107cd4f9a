/*
 * ViewModel factory that passes each create request, with its extras, to ViewModelCreator along
 * with all the initializers given at construction.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import creation.ViewModelCreator

class InitializerViewModelFactory(
    vararg val initializers: ViewModelInitializer<*>
) : ViewModelProvider.Factory {

    override fun <VM : ViewModel> create(modelClass: Class<VM>, extras: CreationExtras): VM {
        return ViewModelCreator.create(modelClass.kotlin, extras, *initializers)
    }

}
