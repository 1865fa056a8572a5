// Stand-in for the UC game SDK's cn.gundam.sdk.shell.even.Subscribe (outside code; not the real SDK).
package cn.gundam.sdk.shell.even;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a method of an {@link SDKEventReceiver} as the handler of the SDK event numbered {@link #event()}. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    int event();
}
