/*
 * Contract for a startup component: create builds its value from a Context; dependencies lists
 * initializer classes.
 */
package startup;

import android.content.Context;

import java.util.List;

import androidx.annotation.NonNull;

public interface Initializer<T> {

    @NonNull
    T create(@NonNull Context context);

    @NonNull
    List<Class<? extends Initializer<?>>> dependencies();
}
