package com.jalsania.run;

import java.io.FileOutputStream;
import java.io.PrintStream;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app under Robolectric and plays the engine's part from a script:
 * AppMain SCRIPT. The app's own log goes to target/app.log; the script's results to stdout.
 */
public class AppMain {

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: AppMain SCRIPT");
            System.exit(2);
        }
        System.setProperty("app.script", args[0]);
        PrintStream log = new PrintStream(new FileOutputStream(System.getProperty("app.log", "target/app.log")), true, "UTF-8");
        PrintStream err = System.err;
        System.setOut(log);
        System.setErr(log);
        Result result = JUnitCore.runClasses(AppScript.class);
        for (Failure failure : result.getFailures()) {
            err.println("run failed: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
