/*
 * Ends the app by posting an exit task to the main looper.
 */
package com.zenbevio.exit;

import android.content.Context;
import android.os.Handler;

public class AppExit {

    public static void exitApp(Context context)
    {
        new Handler(context.getMainLooper()).post(new ExitRunnable());
    }
}
