/*
 * Serializable type with no fields, only a fixed serialVersionUID of 1.
 */
package com.cydetec.lease.common.model.house;

import java.io.Serializable;

/**
 * 房源列表卡片数据（审核记录等处携带的 houseCard），随所在的 Vo 一起序列化。
 */
public class HouseSourceListVo implements Serializable {
    /**
     * Fixing the id keeps serialized forms readable after the class changes.
     */
    private static final long serialVersionUID = 1L;
}
