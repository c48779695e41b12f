/*
 * A start-up step: it builds a value and names the steps it needs to run first.
 */
package app.startup;

import android.content.Context;

import java.util.List;

public interface Initializer<T> {

    T create(Context context);

    List<Class<? extends Initializer<?>>> dependencies();
}
