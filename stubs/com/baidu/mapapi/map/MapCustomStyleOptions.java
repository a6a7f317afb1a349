// Stand-in for the Baidu map SDK's custom style request.
package com.baidu.mapapi.map;

public final class MapCustomStyleOptions {
    String styleId;

    public MapCustomStyleOptions customStyleId(String id) {
        styleId = id;
        return this;
    }
}
