/*
 * Stands in for the LitePal library (org.litepal.LitePalApplication): the Application whose context the
 * stand-in ORM (org.litepal.crud) opens its database with.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    private static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }
}
