/*
 * Fixes the page response type to a plain ListVo of T, leaving subclasses to name only the row
 * type.
 */
package com.cydetec.lease.common.base.plugin.fragment;

import com.cydetec.lease.common.model.ListVo;

public abstract class PluginSimpleLinkListFragment<T> extends PluginSimpleLinkCustomListFragment<T, ListVo<T>> {

}
