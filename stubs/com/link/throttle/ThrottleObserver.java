// Stand-in for the throttle library's observer (com.link.throttle.ThrottleObserver).
package com.link.throttle;

public abstract class ThrottleObserver<T> {
    public abstract void onSuccess(T item);

    public void onError(Throwable e) {
    }
}
