/*
 * Exposes view helpers to string-parameter calls: a relayout of the window, the cutout-free screen
 * area as JSON, and resizing of the Unity player view. initViewUtils hands the activity to
 * CutoutHelper, and getSafeArea serialises CutoutHelper's safe rectangle. Layout changes run on
 * the main thread through a Handler or runOnUiThread.
 */
package com.jalsania.wrap

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.jalsania.bridge.NativeManager
import com.jalsania.unity.util.CutoutHelper
import com.google.gson.Gson
import java.lang.reflect.Field

object ViewUtilWrap {

    private const val TAG = "ViewUtil"

    /**
     * The param is only logged. The request is posted to the main looper, so it runs later on the
     * UI thread and this call returns at once.
     */
    @JvmStatic
    fun forceDecorViewRequestLayout(param: String) {
        Log.d(TAG, "forceDecorViewRequestLayout param: $param")
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            NativeManager.getActivity().window.decorView.requestLayout()
        }
    }

    /**
     * The param is only logged, and the result is the Gson JSON of CutoutHelper's safe rectangle.
     */
    @JvmStatic
    fun getSafeArea(param: String): String {
        Log.d(TAG, "getSafeArea: $param")
        val safeRect = CutoutHelper.getSafeRect()
        val result = Gson().toJson(safeRect)
        Log.d(TAG, "getSafeArea: $result")
        return result
    }

    /**
     * 修改UnityPlayer的布局
     */
    @JvmStatic
    fun setLayoutParam(param: String) {
        val activity = NativeManager.getActivity()
        Log.d(TAG, "setLayoutParam: $param")
        val json = NativeManager.convertToJsonMap(param)
        // A missing or non-Int width or height falls back to MATCH_PARENT.
        var width = json["width"] as? Int ?: ViewGroup.LayoutParams.MATCH_PARENT
        var height = json["height"] as? Int ?: ViewGroup.LayoutParams.MATCH_PARENT
        Log.d(TAG, "setLayoutParam: $width, $height")
        activity.runOnUiThread {
            try {
                // 通过反射取得MainActivity父类中的mUnityPlayer视图
                val mainActivityClass: Class<*> = Class.forName("com.jalsania.unity.MainActivity")
                // mUnityPlayer is looked up on the superclass of MainActivity and read from the
                // current activity. If that activity is not an instance of the superclass, the
                // read throws IllegalArgumentException, which the catches below print and then
                // pass over.
                val field: Field = mainActivityClass.superclass.getDeclaredField("mUnityPlayer")
                field.isAccessible = true
                val playView = field[activity] as View
                var playViewLayoutParams: ViewGroup.LayoutParams = playView.layoutParams
                playViewLayoutParams.width = width
                playViewLayoutParams.height = height
                // Reassigning the edited params, rather than only changing their fields, makes the
                // view request a new layout.
                playView.layoutParams = playViewLayoutParams
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            } catch (e: SecurityException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 初始化刘海屏信息
     */
    @JvmStatic
    @JvmOverloads
    fun initViewUtils(activity: Activity = NativeManager.getActivity()) {
        // Passes the activity to CutoutHelper, whose safe rectangle getSafeArea later serialises.
        CutoutHelper.initCutoutInfo(activity)
    }
}
