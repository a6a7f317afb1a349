/*
 * Holds a house's survey photos. Gson fills roomPicWithPic from the JSON key
 * houseProspectImageList, alongside huXingPicUrl, uploadProspectUrl and an edit flag.
 */
package cydetec.link.lease.puzu.bean.hourseDetailConvert;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 功能描述: 房源实勘照片
 */
public class HouseProspectModel {
    /**
     * 实勘编辑更多按钮
     */
    public boolean canEditProspect;

    /**
     * 每屋多图列表
     */
    @SerializedName(value = "houseProspectImageList")
    public List<HouseProspectRoomModel> roomPicWithPic;
    public List<String> huXingPicUrl;
    public String uploadProspectUrl;

}
