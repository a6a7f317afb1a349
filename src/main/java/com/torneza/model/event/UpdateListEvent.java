package com.torneza.model.event;

/**
 * 列表需要重新加载。
 */
public class UpdateListEvent {
}
