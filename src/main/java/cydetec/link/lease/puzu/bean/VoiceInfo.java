package cydetec.link.lease.puzu.bean;

/**
 * Call recording entry. length is whole seconds as an int and is 0 when unset.
 */
public class VoiceInfo {

    /**
     * 录音原文件地址
     */
    public String url;

    /**
     * 录音长度 秒
    */
    public int length;

    public boolean isCaller;//是否是呼出
    public String remarkTime;//备注 通话时间
}
