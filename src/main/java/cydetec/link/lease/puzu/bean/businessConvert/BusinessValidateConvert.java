/*
 * Turns a raw validation result into dialog text, editing the bean in place. A non-zero code shows
 * the server's desc as content and sets isZiroom, code 0 gets a fixed confirmation message, and
 * both cases use the same title.
 */
package cydetec.link.lease.puzu.bean.businessConvert;

public class BusinessValidateConvert {

    public static BusinessValidateVo convert(BusinessValidateVo bean) {
        // A null bean is returned as null with nothing changed.
        if (bean != null) {
            if (bean.code != 0) {
                bean.isZiroom = true;
                bean.content = bean.desc;
                bean.title = "提示";
            } else {
                bean.isZiroom = false;
                bean.title = "提示";
                bean.content = "在转为自如房源前，"
                        + "请确保已于业主进行充分沟通，业主已同意将房源转为自如房源";
            }
        }
        return bean;
    }
}
