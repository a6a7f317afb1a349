package com.cydetec.plugin.alliance.event;

/**
 * 房源详情需要刷新。
 */
public class HouseDetailRefreshEvent {
}
