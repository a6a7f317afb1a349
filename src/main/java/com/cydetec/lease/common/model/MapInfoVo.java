/*
 * Generic key/value pair with public fields; serializing it works only when the actual K and V
 * values are serializable too.
 */
package com.cydetec.lease.common.model;

import java.io.Serializable;

/**
 * 一个键值对，如上传时附带的表单参数。
 */
public class MapInfoVo<K, V> implements Serializable {
    public K key;
    public V val;

    public MapInfoVo() {
    }

    public MapInfoVo(K key, V val) {
        this.key = key;
        this.val = val;
    }
}
