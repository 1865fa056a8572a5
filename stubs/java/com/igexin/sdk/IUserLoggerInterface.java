// Stand-in for Getui push com.igexin.sdk.IUserLoggerInterface: receives the push SDK's debug log.
package com.igexin.sdk;

public interface IUserLoggerInterface {
    void log(String s);
}
