/*
 * Contract that takes source data of type T through setOriginData and prepares view data through
 * initViewData.
 */
package com.cydetec.lease.common.view.dialog;

public interface IWheelDataCreator<T> {
    void setOriginData(T t);
    void initViewData();
}
