/*
 * Callbacks for house filter settings: permission to change, load completion with a rent type,
 * load failure, and changed values.
 */
package cydetec.link.lease.puzu.listener;

import java.util.Map;

public interface HouseSelectionConfigListener {

    boolean canChangeConfigs();

    void initOnCompleted(String rentType);

    /**
     * 网络加载失败后回调本方法
     */
    void initOnError();

    void onConfigsChange(Map<String,String> configValueMap);
}
