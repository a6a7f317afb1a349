// Stand-in for the Baidu map SDK's dotted line styles.
package com.baidu.mapapi.map;

public enum PolylineDottedLineType {
    DOTTED_LINE_SQUARE, DOTTED_LINE_CIRCLE
}
