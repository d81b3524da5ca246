/*
 * Base type for module initializers that receive the host application.
 */
package com.zenraren.songs.common.base;

import android.app.Application;

public abstract class AbsBaseApplication extends Application {

    public abstract void init(Application mainApplication);

}
