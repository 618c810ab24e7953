/*
 * Describes a named, ordered plugin that builds a main coroutine dispatcher from the list of
 * available plugins.
 */
package app.core;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public interface Plugin {
   String getName();

   int getOrder();

   kotlinx.coroutines.MainCoroutineDispatcher createDispatcher(List<? extends Plugin> plugins) throws IllegalAccessException, InstantiationException,
         NoSuchMethodException, InvocationTargetException;
}
