// Stand-in for MobTech's com.mob.OperationCallback: the answer to a MobSDK request.
package com.mob;

public abstract class OperationCallback<T> {
    public abstract void onComplete(T data);

    public abstract void onFailure(Throwable t);
}
