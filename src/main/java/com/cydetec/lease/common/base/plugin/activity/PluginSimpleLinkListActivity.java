/*
 * Fixes the page response type to a plain ListVo of T, so subclasses name only the row type.
 */
package com.cydetec.lease.common.base.plugin.activity;

import com.cydetec.lease.common.model.ListVo;

public abstract class PluginSimpleLinkListActivity<T> extends PluginBaseLinkListActivity<T, ListVo<T>> {


}
