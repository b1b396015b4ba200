package binding;

import androidx.annotation.NonNull;

import app.binding.ClassBinder;

/**
 * Binds a set of classes to their encoders in one call.
 */
public interface Configurator {
    void configure(@NonNull ClassBinder<?> binder);
}
