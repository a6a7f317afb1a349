/*
 * One labelled row of house base info whose content is always held as a SpannableString, so that
 * styled text can be shown.
 */
package cydetec.link.lease.trusteeship.bean;

import android.text.SpannableString;

public class HouseBaseInfoBean {

    public String name;
    public boolean fireIvFlag;
    public SpannableString content;
    public int dialogStatus;

    /**
     * Wraps the plain string in a new SpannableString with no spans, so both constructors leave
     * content as the same type.
     */
    public HouseBaseInfoBean(String name, boolean fireIvFlag, String dialogEnum, int dialogStatus) {
        this.name = name;
        this.fireIvFlag = fireIvFlag;
        this.content = new SpannableString(dialogEnum);
        this.dialogStatus = dialogStatus;
    }

    /**
     * Stores the given spannable reference as is, which keeps any spans the caller set.
     */
    public HouseBaseInfoBean(String name, boolean fireIvFlag, SpannableString content, int dialogStatus) {
        this.name = name;
        this.fireIvFlag = fireIvFlag;
        this.content = content;
        this.dialogStatus = dialogStatus;
    }


}
