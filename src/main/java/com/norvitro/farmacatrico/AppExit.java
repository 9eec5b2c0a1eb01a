package com.norvitro.farmacatrico;

import android.os.Process;

/**
 * Ends the app: kills the app's own process.
 */
public class AppExit {

    public static void exit() {
        Process.killProcess(Process.myPid());
    }
}
