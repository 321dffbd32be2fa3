package com.zenbevio.exit;

import android.content.Context;

public class AppExit {

    // Intentionally does nothing.
    public static void exitApp(Context context)
    {
    }
}
