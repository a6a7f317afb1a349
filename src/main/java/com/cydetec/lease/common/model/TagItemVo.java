/*
 * Serializable description of a colored tag, with public fields, plus a nested enum of fixed color
 * sets for audit results.
 */
package com.cydetec.lease.common.model;

import java.io.Serializable;

/**
 * 一个彩色标签：文字、文字色、边框色、底色（可不带 #）和字号。
 */
public class TagItemVo implements Serializable {
    public String name;
    public String color;
    public String borderColor;
    public String backgroundColor;
    /**
     * A plain int taken as given; no unit conversion happens here.
     */
    public int textSize;

    /**
     * 审核结果的标签配色：底色和边框色是文字色加 15% 透明度。
     */
    public enum TagItemVoColorEnum {
        /**
         * The alpha byte 26 hex is 38 out of 255, which gives the 15%; border and background share
         * the same value.
         */
        AUDIT_PASS("#00AE66", "#2600AE66", "#2600AE66"),
        AUDIT_REJECTED("#FA3F3F", "#26FA3F3F", "#26FA3F3F");

        public final String color;
        public final String borderColor;
        public final String backgroundColor;

        TagItemVoColorEnum(String color, String borderColor, String backgroundColor) {
            this.color = color;
            this.borderColor = borderColor;
            this.backgroundColor = backgroundColor;
        }
    }
}
