/*
 * Fills each empty display field of a RecommendHolderVo in place from its fallback field and
 * leaves fields that already have a value alone. A null list is ignored and null entries are
 * skipped.
 */
package cydetec.link.lease.puzu.bean;

import android.text.TextUtils;

import java.util.List;

/**
 * 推荐维护人列表的字段归一：接口可能只给出 code、portrait、lookCount，列表显示读取 userCode、photo、showNum。
 */
public class RecommendHolderConvert {

    public static void convert(List<RecommendHolderVo> list) {
        if (list == null) {
            return;
        }
        for (RecommendHolderVo vo : list) {
            if (vo == null) {
                continue;
            }
            // TextUtils.isEmpty treats null and "" alike: a null userCode with code "u1" becomes
            // "u1", while a userCode of "u2" stays "u2".
            if (TextUtils.isEmpty(vo.userCode)) {
                vo.userCode = vo.code;
            }
            if (TextUtils.isEmpty(vo.photo)) {
                vo.photo = vo.portrait;
            }
            if (TextUtils.isEmpty(vo.showNum)) {
                vo.showNum = vo.lookCount;
            }
        }
    }
}
