/*
 * Turns several kinds of house detail objects into universal IM message cards. Each static
 * converter creates a new card and fills a UIModel with an image, a title, a layout, area and
 * floor line, a monthly price line and the fixed label "租房". When the source image is null or
 * empty, a fixed default picture is used. Every converter except the first also adds one "查看详情"
 * button. That button's action is a deep link built from the source's ids and flags, and its text
 * color is read through LibConfig's context, so that context must already be available. Fields not
 * set by a converter keep their defaults, such as non-forwardable, non-withdrawable and an empty
 * nativeScheme.
 */
package cydetec.link.lease.biz.bus;

import com.google.gson.JsonObject;
import com.cydetec.lease.common.LibConfig;
import com.cydetec.lease.common.util.MathUtils;
import com.cydetec.lease.common.util.image.ImageUriUtil;

import java.util.Arrays;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.house.bean.HouseListVo;
import cydetec.link.lease.puzu.bean.PuZuHouseDetailRoleIMCardVo;
import cydetec.link.lease.puzu.bean.TTSHouseDetailRentingRoleCardVo;
import cydetec.link.lease.puzu.bean.TTSHouseDetailRoleIMCardVo;
import cydetec.link.lease.puzu.bean.TTSHouseDetailWaitRentRoleCardVo;

public class MessageNewUniversalCard {
  /**
   * Private, with no setter in this class, so every card carries this type id and fallback
   * description.
   */
  private int cardID = 2;
  private String desc = "[您收到一条消息，请升级APP版本后查看]";
  public boolean forwardable = false;
  public boolean withdraw = false;
  public String scheme; // 协议
  public String nativeScheme = "";
  public UIModel uiModel;
  public String webScheme;

  public MessageNewUniversalCard() {
  }

  public MessageNewUniversalCard(String webScheme, UIModel uiModel) {
    this.webScheme = webScheme;
    this.uiModel = uiModel;
  }

  /**
   * Display content of a card; buttons stays null unless a converter assigns it.
   */
  public static class UIModel {
    public String imageUrl; // 图片地址
    public String textTitle;
    public String textContent1;
    public String textContent2;
    public String label; // 标签
    public List<Button> buttons;
  }

  public static class Button {
    public String text;
    public String action;
    public String textColor;
  }

  /**
   * Copies keUrl into both webScheme and scheme and adds no button, so navigation comes only from
   * the card link.
   */
  public static MessageNewUniversalCard transferToHouseCardBean(HouseListVo vo) {
    MessageNewUniversalCard cardVo = new MessageNewUniversalCard();
    cardVo.webScheme = vo.keUrl;
    cardVo.scheme = vo.keUrl;
    UIModel uiModel = new UIModel();
    if (vo.imgUrl == null || vo.imgUrl.isEmpty()) {
      uiModel.imageUrl = "https://img.cdn.example/icon/default_house.png";
    } else {
      uiModel.imageUrl = ImageUriUtil.getImageUrlForHouseList(vo.imgUrl);
    }

    uiModel.textTitle = vo.name;
    // Joins the four room counts with dashes, then area and floor, for example 2, 1, 1, 1 rooms on
    // floor 5 of 18 give "2-1-1-1 ｜ <area>m² ｜ 5/18层", where the area text is whatever
    // MathUtils.subZeroArea returns.
    uiModel.textContent1 = vo.bedroomCount + "-" + vo.parlorCount + "-" + vo.kitchenCount + "-" + vo.toiletCount + " ｜ " + MathUtils.subZeroArea(String.valueOf(vo.area)) + "m² ｜ " + vo.floorInfo + "/" + vo.totalFloor + "层";
    switch (vo.delType) {
      case 2:
        String houseID = vo.houseID;
        int delStatus = vo.delStatus;
        break;
      case 5:
        long bizCode = vo.bizCode;
        int lookFlag = vo.takeLookFlag;
        int delStatus2 = vo.ttsHouseDelStatus;
        break;
    }

    uiModel.textContent2 = vo.totalPrice + "元/月";
    uiModel.label = "租房";
    cardVo.uiModel = uiModel;
    return cardVo;
  }

  public static MessageNewUniversalCard transferToPuZuHouseCardRoleBean(PuZuHouseDetailRoleIMCardVo vo) {
    MessageNewUniversalCard cardVo = new MessageNewUniversalCard();
    // Only webScheme is set, so scheme stays null for these cards.
    cardVo.webScheme = vo.mUrl;
    UIModel uiModel = new UIModel();
    if (vo.titleImage == null || vo.titleImage.isEmpty()) {
      uiModel.imageUrl = "https://img.cdn.example/icon/default_house.png";
    } else {
      uiModel.imageUrl = ImageUriUtil.getImageUrlForHouseList(vo.titleImage);
    }

    uiModel.textTitle = vo.resblockName;
    uiModel.textContent1 = vo.bedroomAmount + "-" + vo.livingroomAmount + "-" + vo.kitchenAmount + "-" + vo.bathroomAmount + " ｜ " + MathUtils.subZeroArea(String.valueOf(vo.houseArea)) + "m² ｜ " + vo.floorDesc;

    // The ids are concatenated without URL encoding, so delCode and delStatus must not contain '&'
    // or '=' or the query splits wrongly.
    String action = "lianjiaalliance://flutter/prirevio/container?flutter_url=lease/puzu/houze_detail_page&houseId=" + vo.delCode + "&delStatus=" + vo.delStatus;

    uiModel.textContent2 = vo.housePrice + "元/月";
    uiModel.label = "租房";
    Button button = new Button();
    button.text = "查看详情";
    button.action = action;
    button.textColor = LibConfig.getContext().getResources().getString(R.string.bg_text_main_color);
    // Arrays.asList gives a fixed-size list, so adding a second button later throws
    // UnsupportedOperationException, and a new list is needed instead.
    uiModel.buttons = Arrays.asList(button);
    cardVo.uiModel = uiModel;
    return cardVo;
  }

  public static MessageNewUniversalCard transferToTTSDiscussHouseCardRoleBean(TTSHouseDetailRoleIMCardVo vo) {
    // Neither webScheme nor scheme is set, so the button is the only navigation target.
    MessageNewUniversalCard cardVo = new MessageNewUniversalCard();
    UIModel uiModel = new UIModel();
    if (vo.titleImage == null || vo.titleImage.isEmpty()) {
      uiModel.imageUrl = "https://img.cdn.example/icon/default_house.png";
    } else {
      uiModel.imageUrl = ImageUriUtil.getImageUrlForHouseList(vo.titleImage);
    }

    uiModel.textTitle = vo.resblockName;
    uiModel.textContent1 = vo.bedroomAmount + "-" + vo.livingroomAmount + "-" + vo.kitchenAmount + "-" + vo.bathroomAmount + " ｜ " + MathUtils.subZeroArea(String.valueOf(vo.area)) + "m² ｜ " + vo.currentFloor + "/" + vo.totalFloor + "层";

    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("bizCode", vo.bizCode);
    jsonObject.addProperty("tabType", vo.tabType);
    // The JsonObject's toString output is appended raw, for example numeric bizCode 123 and
    // tabType 1 give params={"bizCode":123,"tabType":1}.
    String url = "lianjiaalliance://flutter/prirevio/container?flutter_url=lease/tts_house_detail_page&params=" + jsonObject;

    uiModel.textContent2 = vo.totalPrice + "元/月";
    uiModel.label = "租房";
    Button button = new Button();
    button.text = "查看详情";
    button.action = url;
    button.textColor = LibConfig.getContext().getResources().getString(R.string.bg_text_main_color);
    uiModel.buttons = Arrays.asList(button);
    cardVo.uiModel = uiModel;
    return cardVo;
  }

  public static MessageNewUniversalCard transferToTTSWaitRentHouseCardRoleBean(TTSHouseDetailWaitRentRoleCardVo vo) {
    MessageNewUniversalCard cardVo = new MessageNewUniversalCard();
    UIModel uiModel = new UIModel();
    if (vo.titleImage == null || vo.titleImage.isEmpty()) {
      uiModel.imageUrl = "https://img.cdn.example/icon/default_house.png";
    } else {
      uiModel.imageUrl = ImageUriUtil.getImageUrlForHouseList(vo.titleImage);
    }

    uiModel.textTitle = vo.resblockName;
    // The layout text comes ready-made in hallKitchen, and the floor is a single value with no
    // total, unlike the other converters.
    uiModel.textContent1 = vo.hallKitchen + " ｜ " + MathUtils.subZeroArea(String.valueOf(vo.area)) + "m² ｜ " + vo.floor + "层";

    // cellCode fills both houseId and delCode, and lookFlag fills both lookFlag and takeLookFlag,
    // so each pair always matches.
    String url = "lianjiaalliance://lease/trusteeship/detail?houseId=" + vo.cellCode
        + "&lookFlag=" + vo.lookFlag + "&delStatus=" + vo.delStatus + "&delCode=" + vo.cellCode
        + "&takeLookFlag=" + vo.lookFlag
        + "&houseName=";

    uiModel.textContent2 = vo.guidePrice + "元/月";
    uiModel.label = "租房";
    Button button = new Button();
    button.text = "查看详情";
    button.action = url;
    button.textColor = LibConfig.getContext().getResources().getString(R.string.bg_text_main_color);
    uiModel.buttons = Arrays.asList(button);
    cardVo.uiModel = uiModel;
    return cardVo;
  }

  public static MessageNewUniversalCard transferToTTSRENTINGHouseCardRoleBean(TTSHouseDetailRentingRoleCardVo vo) {
    MessageNewUniversalCard cardVo = new MessageNewUniversalCard();
    UIModel uiModel = new UIModel();
    if (vo.titleImage == null || vo.titleImage.isEmpty()) {
      uiModel.imageUrl = "https://img.cdn.example/icon/default_house.png";
    } else {
      uiModel.imageUrl = ImageUriUtil.getImageUrlForHouseList(vo.titleImage);
    }

    uiModel.textTitle = vo.resblockName;
    uiModel.textContent1 = vo.bedroomAmount + "-" + vo.livingroomAmount + "-" + vo.kitchenAmount + "-" + vo.bathroomAmount + " ｜ " + MathUtils.subZeroArea(String.valueOf(vo.area)) + "m² ｜ " + vo.currentFloor + "/" + vo.totalFloor + "层";

    // Same trusteeship detail link, but carrying only the house id, look flag and status.
    String url = "lianjiaalliance://lease/trusteeship/detail?houseId=" + vo.cellCode
        + "&lookFlag=" + vo.lookFlag + "&delStatus=" + vo.delStatus;

    uiModel.textContent2 = vo.guidePrice + "元/月";
    uiModel.label = "租房";
    Button button = new Button();
    button.text = "查看详情";
    button.action = url;
    button.textColor = LibConfig.getContext().getResources().getString(R.string.bg_text_main_color);
    uiModel.buttons = Arrays.asList(button);
    cardVo.uiModel = uiModel;
    return cardVo;
  }
}
