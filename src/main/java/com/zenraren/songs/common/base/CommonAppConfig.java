/*
 * Creates each class named in moduleApps by reflection and calls its init with the host
 * application.
 */
package com.zenraren.songs.common.base;

import android.app.Application;

public class CommonAppConfig {

    /**
     * Naming App_Common before its declaration works because it is a constant inlined here.
     */
    static public String[] moduleApps = {
            CommonAppConfig.App_Common
    };

    private static final String App_Common = "com.zenraren.songs.common.base.CommonApplication";


    public static void init(final Application mainApplication) {
        for (String moduleApp : moduleApps) {
            try {
                // Needs a public no-argument constructor; failures are printed and the next name
                // is tried.
                Class<?> aClass = Class.forName(moduleApp);
                AbsBaseApplication mainApp = (AbsBaseApplication) aClass.newInstance();
                mainApp.init(mainApplication);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
