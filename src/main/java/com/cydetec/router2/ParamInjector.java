package com.cydetec.router2;

/**
 * Fills a routed screen's fields from its extras. A class NAME$$Router$$ParamInjector is found for
 * the screen class NAME; the Router runs it before the screen's onCreate.
 */
public interface ParamInjector {
    void inject(Object target);
}
