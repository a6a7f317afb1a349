/*
 * Keeps re-sign records across sessions as one JSON list in personal preferences, keyed by the
 * current user's ucid. Every call reads and parses the whole list with Gson, and save and remove
 * write the whole list back, so records live only in that string. Matching is by taskId: save adds
 * only unseen ids, remove drops the first match, and get returns the first match.
 */
package cydetec.link.lease.puzu.signing.bean;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.cydetec.lease.common.util.GsonUtils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.trusteeship.storage.PersonalConfigSP;

/**
 * 客户端保存的重签信息
 *
 * 以 JSON 列表形式保存在 sp 中，以当前用户的 ucid 为 key，列表内按 taskId 区分
 */
public class ReSignBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java serialization working after fields are added or
     * reordered.
     */
    private static final long serialVersionUID = 2643209995733332077L;

    public String orderCode;
    public int isReSign;        //签到状态 0首次签到、1重新签到
    public String serviceName;
    public String subServiceName;
    public String supplierName;
    public int signSuccess;
    public String serviceTime;
    public String signTime;
    public String signContractTime;
    public List<String> signPic;
    public String orderServiceType;
    public String taskId;
    public String taskName;
    public String path;
    public String contractCode;
    public String terminalLat;
    public String terminalLng;
    public String bucket;
    public String houseLat;
    public String houseLng;
    public int houseRange;

    /**
     * Adds the record only if no stored record has the same taskId; an existing record is kept,
     * not replaced, so changes need a remove first. A null taskId makes this a no-op.
     */
    public static void saveReSignBeanToSp(ReSignBean reSignBean){
        String id = reSignBean.taskId;
        String current = PersonalConfigSP.getUcid();
        if (id == null){
            return;
        }else {

            String json = PersonalConfigSP.getString(current);
            List<ReSignBean> reSignBeans = null;
            // A missing or empty string starts a fresh list, so the first save creates the key.
            if (!TextUtils.isEmpty(json)){
                Type type = new TypeToken<List<ReSignBean>>(){}.getType();
                reSignBeans = GsonUtils.getInstance().fromJson(json, type);
            }else {
                reSignBeans = new ArrayList<ReSignBean>();
            }
            for (int i = 0; i < reSignBeans.size(); i++) {
                ReSignBean storedBean = reSignBeans.get(i);
                // Stored records with an empty taskId never count as duplicates.
                if (!TextUtils.isEmpty(storedBean.taskId) && id.equals(storedBean.taskId)){
                    return;
                }
            }
            reSignBeans.add(reSignBean);
            // The whole list is serialized and overwrites the previous value under the ucid.
            PersonalConfigSP.save(current, GsonUtils.getInstance().toJson(reSignBeans));
        }
    }


    /**
     * A null id or nothing stored means no read result and no write.
     */
    public static void removeReSignBeanFromSp(String id){
        if (id == null){
            return;
        }
        String current = PersonalConfigSP.getUcid();

        String json = PersonalConfigSP.getString(current);
        if (!TextUtils.isEmpty(json)){
            Type type = new TypeToken<List<ReSignBean>>(){}.getType();
            List<ReSignBean> arrayList = GsonUtils.getInstance().fromJson(json, type);
            for (int i = 0; i < arrayList.size(); i++) {
                ReSignBean bean = arrayList.get(i);
                String storedTaskId = bean.taskId;
                if (storedTaskId != null && storedTaskId.equals(id)){
                    arrayList.remove(i);
                    // Stopping after the first removal removes one duplicate at most and avoids
                    // walking indexes shifted by the removal.
                    break;
                }
            }
            // The list is rewritten even when nothing matched.
            PersonalConfigSP.save(current, GsonUtils.getInstance().toJson(arrayList));
        }

    }

    /**
     * Returns a freshly parsed copy, or null when the id is null, nothing is stored or no taskId
     * matches. Edits to the returned bean do not reach storage, and saveReSignBeanToSp would skip
     * it because its taskId is already stored.
     */
    public static ReSignBean getReSignBeanFromSp(String id){
        if (id == null){
            return null;
        }
        String current = PersonalConfigSP.getUcid();
        String json = PersonalConfigSP.getString(current);
        if (!TextUtils.isEmpty(json)){
            Type type = new TypeToken<List<ReSignBean>>(){}.getType();
            List<ReSignBean> arrayList = GsonUtils.getInstance().fromJson(json, type);
            for (int i = 0; i < arrayList.size(); i++) {
                ReSignBean bean = arrayList.get(i);
                String storedTaskId = bean.taskId;
                if (storedTaskId != null && storedTaskId.equals(id)){
                    return bean;
                }
            }
        }
        return null;
    }


}
