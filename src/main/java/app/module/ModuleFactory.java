/*
 * Factory contract that builds a module from an Android Context and declares the factory classes
 * it depends on.
 */
package app.module;

import android.content.Context;

import java.util.List;

public interface ModuleFactory<T>{
    T create(Context context);
    List<Class<? extends ModuleFactory<?>>> getDependencies();
}
