/*
 * Carries a RecommendHolderVo together with an integer delType, both set in the constructor.
 */
package cydetec.link.lease.puzu.event;

import cydetec.link.lease.puzu.bean.RecommendHolderVo;

public class RecommendHolderEvent {

    public int delType;
    public RecommendHolderVo data;

    public RecommendHolderEvent(int delType, RecommendHolderVo data) {
        this.delType = delType;
        this.data = data;
    }
}
