/*
 * Contract for one template-form input row: it supplies its view and an editable switch, validates
 * itself, and hands over a key/value pair for submission plus a display string.
 */
package com.cydetec.lease.common.template.input;

import android.util.Pair;
import android.view.View;

/**
 * 模板表单的一个输入项：给出自己的视图，校验输入，交出键和值。
 */
public interface InputContainerInterface {

    View getRootView();

    void setEditable(boolean editable);

    /**
     * 输入不合规时提示用户并返回 false
     */
    boolean validate();

    /**
     * 提交用的键和值
     */
    Pair<String, String> getValue();

    /**
     * 显示给用户看的值
     */
    String getDisplayValue();
}
