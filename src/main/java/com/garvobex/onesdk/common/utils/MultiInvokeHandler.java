/*
 * Throttles repeated calls with one shared timestamp. checkMultiInvoke flags a call made less than
 * invokeInterval ms after the previous one. filterMultiInvoke runs the callback on the UI thread
 * only if no newer call came during the interval. Both methods overwrite preInvokeTime, so using
 * both on one instance couples them.
 */
package com.garvobex.onesdk.common.utils;

import com.jalsania.sdk.common.utils.ThreadUtils;

public class MultiInvokeHandler {

    private final long invokeInterval;
    private volatile long preInvokeTime = 0;

    public MultiInvokeHandler(long invokeInterval) {
        if (invokeInterval <= 0) {
            this.invokeInterval = 1000;
        } else {
            this.invokeInterval = invokeInterval;
        }
    }

    public MultiInvokeHandler() {
        this(1000);
    }

    /**
     * 检测接口是否被多次调用
     *
     * @return true 调用次数太过频繁，两次点击间隔时间小于 invokeInterval，false 点击次数正常
     */
    public synchronized boolean checkMultiInvoke() {
        long nowInvokeTime = System.currentTimeMillis();
        boolean tooFrequent = nowInvokeTime - preInvokeTime < invokeInterval;
        preInvokeTime = nowInvokeTime;
        return tooFrequent;
    }

    /**
     * 过滤掉不合法连续地调用
     */
    public synchronized void filterMultiInvoke(final InvokeCallback callback) {
        preInvokeTime = System.currentTimeMillis();
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                // Each call restamps preInvokeTime. With a 1000 ms interval and calls at 0 and 400
                // ms, the check at 1000 ms sees 600 ms and skips, while the check at 1400 ms sees
                // 1000 ms and fires.
                boolean reallyInvoke = System.currentTimeMillis() - preInvokeTime >= invokeInterval;
                if (reallyInvoke) {
                    callback.onInvoke();
                }
            }
        }, invokeInterval);
    }

    public interface InvokeCallback {
        void onInvoke();
    }
}
