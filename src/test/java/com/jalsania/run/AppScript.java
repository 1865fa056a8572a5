package com.jalsania.run;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app under Robolectric, driven by a script of the engine's calls and the player's actions
 * (system property app.script; see README). Started by AppMain, not by the test run.
 * Lines: "Class.method ARG" (ARG: the rest of the line, "" for an empty string), "tap ID_OR_TEXT",
 * "back", "wait MILLIS", "type ID TEXT", "loaded", "install PACKAGE", "pick FILE", "cancel", "grant",
 * "deny"; blank lines and lines starting with # are skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class AppScript {

    @Test
    public void run() throws Exception {
        // The real standard output: the app's log has System.out.
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        play(Files.readAllLines(Paths.get(System.getProperty("app.script")), StandardCharsets.UTF_8), out);
    }

    /** Starts the app and plays the script's lines, printing the outcome of each to out. */
    public static AppDriver play(List<String> lines, PrintStream out) {
        AppDriver driver = AppDriver.start();
        out.println("started: " + driver.describeTop());
        print(out, driver);
        for (String raw : lines) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            out.println("> " + line);
            try {
                perform(driver, line, out);
            } catch (InvocationTargetException e) {
                out.println("  threw: " + e.getCause());
            } catch (Exception e) {
                out.println("  failed: " + e);
            }
            print(out, driver);
            out.println("  top: " + driver.describeTop());
        }
        return driver;
    }

    private static void perform(AppDriver driver, String line, PrintStream out) throws Exception {
        String[] parts = line.split("\\s+", 2);
        String arg = parts.length > 1 ? parts[1] : "";
        switch (parts[0]) {
            case "tap":
                driver.tap(arg);
                return;
            case "back":
                driver.back();
                return;
            case "wait":
                driver.waitFor(Long.parseLong(arg));
                return;
            case "type": {
                String[] field = arg.split("\\s+", 2);
                driver.type(field[0], field.length > 1 ? field[1] : "");
                return;
            }
            case "loaded":
                driver.pageLoaded();
                return;
            case "install":
                AppDriver.install(arg);
                return;
            case "pick":
                driver.pick(new File(arg));
                return;
            case "cancel":
                driver.cancelOutside();
                return;
            case "grant":
            case "deny":
                driver.answerPermissions(parts[0].equals("grant"));
                return;
            default:
                int dot = parts[0].lastIndexOf('.');
                if (arg.equals("\"\"")) {
                    arg = "";
                }
                Object result = driver.call(parts[0].substring(0, dot), parts[0].substring(dot + 1), arg);
                out.println("  returned: " + result);
        }
    }

    private static void print(PrintStream out, AppDriver driver) {
        for (String message : driver.newMessages()) {
            out.println("  engine <- " + message);
        }
    }
}
