/*
 * Fixes the page result to plain ListVo<T>, so subclasses give only the item type.
 */
package com.cydetec.lease.common.base.fragment;

import com.cydetec.lease.common.model.ListVo;

public abstract class BaseLinkListFragment<T> extends BaseLinkCustomListFragment<T, ListVo<T>> {
}
