/*
 * Carries the mini program code text, image and descriptions that both getApartmentQRCodeInfo
 * overloads return.
 */
package cydetec.link.lease.apartment.bean;

public class ApartmentQrCodeBean {

    public String weChatAppletUrl;//小程序码文本
    public String weChatAppletDesc;//微信小程序描述
    public String wechatAppletUrlBase64;//小程序码图片
    public String agentWeChatUrl;//经纪人企业微信码
}
