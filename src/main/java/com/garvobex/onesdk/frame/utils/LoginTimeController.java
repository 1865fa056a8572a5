/*
 * Limits how often login may start, using a sliding window. The queue holds the times of accepted
 * attempts; each check first drops those at least reLoginInterval seconds old, then refuses if
 * reLoginTime entries remain, and otherwise records the new time. Refused attempts are not
 * recorded.
 */
package com.garvobex.onesdk.frame.utils;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 登陆次数控制器，用于控制登录接口调用的最大频率:在reLoginInterval内不能超过reLoginTime登录 <br/>
 */
public class LoginTimeController {

    private LinkedList<Long> loginTimeQueue;

    /**
     * 在此时间内最多登录几次
     */
    private int reLoginTime;
    /**
     * 再次登录的间隔时间, 单位秒
     */
    private int reLoginInterval;

    public LoginTimeController(int reLoginTime, int reLoginInterval) {
        loginTimeQueue = new LinkedList<>();
        this.reLoginTime = reLoginTime;
        this.reLoginInterval = reLoginInterval;
    }

    /**
     * 是否可以调用登陆流程
     *
     * @param currentTime 当前操作点击的时间，单位毫秒
     * @return true 可以继续登录流程
     */
    public boolean isCanLogin(long currentTime) {
        return addLastTimeToQueue(currentTime);
    }

    /**
     * 将登陆时间记录到最近队列中, 如果队列已满则登陆失败，登陆队列是先进先出。
     *
     * @param currentTime 当前操作点击的时间，单位毫秒
     * @return true表示成功, 如果连续多次进入该方法，并且队列是满的则会返回false
     */
    public boolean addLastTimeToQueue(long currentTime) {
        System.out.println("队列的个数：" + loginTimeQueue.size() + " currentTime = " + currentTime);
        if (loginTimeQueue.size() == 0) {
            loginTimeQueue.addLast(currentTime);
            return true;
        }

        for (Iterator<Long> loginTimeIterator = loginTimeQueue.iterator(); loginTimeIterator.hasNext(); ) {
            long loginTime = loginTimeIterator.next();
            // Example with reLoginTime 3 and reLoginInterval 60: attempts at 0 s, 10 s and 20 s
            // are accepted. One at 30 s is refused, with three entries left. One at 65 s is
            // accepted, because the 0 s entry is 65000 ms old and is dropped first.
            if (currentTime - loginTime >= reLoginInterval * 1000) {
                loginTimeIterator.remove();
            }
        }
        if (loginTimeQueue.size() == reLoginTime) {
            System.out.println("此时无法加入队列");
            return false;
        }
        loginTimeQueue.addLast(currentTime);
        return true;
    }

}
