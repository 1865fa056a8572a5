// Stand-in for the LayaAir engine host's layaair.game.browser.ConchJNI (outside code; not the real engine).
// Compile-only: the build deletes its class after compiling, so NativeManager finds no Laya engine at run time.
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {

    /** Runs a script in the engine's JavaScript context; this stand-in has none, so it is only logged. */
    public static void RunJS(String script) {
        Log.i("ConchJNI", "RunJS " + script);
    }
}
