/*
 * Transparent activity that turns a share payload from its launching intent into a share dialog
 * and closes itself once that dialog is dismissed. onCreate parses the JSON extra into shareBean,
 * and every builder method below reads that field, so they only run after a successful parse. The
 * dialog's listener posts one statistics event per share channel. For channel 1 it also opens the
 * puzzle-share screen with a PuzuPuzzleBean built from shareBean. The SMS text is built from the
 * same bean plus the stored agent id before the dialog is created.
 */
package cydetec.link.lease.apartment.activity;

import android.content.DialogInterface;
import android.os.Bundle;

import com.cydetec.alliance.share.ShareDialog;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseActivity;
import com.cydetec.lease.common.bus.ConfigRouter;
import com.cydetec.lease.common.model.login.AgentInfoVo;
import com.cydetec.lease.common.util.GsonUtils;
import com.cydetec.lease.common.util.UriUtil;
import com.cydetec.lease.common.util.storage.SPManager;

import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.apartment.bean.ApartmentShareBean;
import cydetec.link.lease.apartment.dig.ApartmentDigStaticsManager;
import cydetec.link.lease.apartment.helper.ApartmentShareHelper;
import cydetec.link.lease.puzu.dialog.LeaseShareDialog;
import cydetec.link.lease.puzu.puzzle.bean.PuzuPuzzleBean;

/**
 * 功能：独立公寓户型分享容器
 */

public class ApartmentShareContainerActivity extends PluginBaseActivity {
    // 数据源
    private static final String APARTMENT_SHARE_INFO = "shareInfo";
    /**
     * Set once in onCreate and read by gotoPuzzleShareActivity, buildPuzzleBean and
     * buildSmsContent; none of them check it for null.
     */
    private ApartmentShareBean shareBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The payload is a JSON string stored under the shareInfo extra key.
        String shareStr = getIntent().getStringExtra(APARTMENT_SHARE_INFO);
        shareBean = GsonUtils.getData(shareStr, ApartmentShareBean.class);
        // If parsing yields null, the activity finishes without showing anything, so no later step
        // sees a null bean.
        if (shareBean == null) {
            finish();
        } else {
            // 加载分享弹窗
            showDialog(shareBean);
        }
    }

    /**
     * 显示分享的弹窗
     */
    private void showDialog(ApartmentShareBean bean) {
        // buildSmsContent is evaluated here, before the dialog exists, so the SMS text is fixed
        // when the dialog is created.
        LeaseShareDialog mShareDialog = ApartmentShareHelper.shareHouse(this, bean.mUrl, bean.title, bean.backgroundUrl, bean.weiChatKey, bean.weiChatPath, buildSmsContent(), new ShareDialog.IShareStateListener() {
            @Override
            public void onShareExecute(int i, ShareDialog.ShareToThirdAppBean shareToThirdAppBean) {
                // The index identifies the share channel chosen in ShareDialog; index 4 and any
                // other unlisted value fall to default and post no event.
                switch(i) {
                    case 0:
                        // 微信
                        ApartmentDigStaticsManager.postLayoutShareEvent("chat");
                        break;
                    case 1:
                        // 朋友圈
                        ApartmentDigStaticsManager.postLayoutShareEvent("moments");
                        // Besides the event, this channel opens the puzzle-share screen and sets
                        // the outgoing share bean's web URL to null.
                        gotoPuzzleShareActivity();
                        shareToThirdAppBean.mWebUrl = null;
                        break;
                    case 2:
                        // QQ
                        ApartmentDigStaticsManager.postLayoutShareEvent("QQ");
                        break;
                    case 3:
                        // QQ空间
                        ApartmentDigStaticsManager.postLayoutShareEvent("QQ_zone");
                        break;
                    case 5:
                        // 找人聊天
                        ApartmentDigStaticsManager.postLayoutShareEvent("IM");
                        break;
                    case 6:
                        // 小条笔记
                        ApartmentDigStaticsManager.postLayoutShareEvent("note");
                        break;
                    case 7:
                        // 复制链接
                        ApartmentDigStaticsManager.postLayoutShareEvent("copy_link");
                        break;
                    case 8:
                        // 浏览器打开
                        ApartmentDigStaticsManager.postLayoutShareEvent("browser");
                        break;
                    default:
                        break;
                }
            }
            @Override
            public void onShareSucc(int i, List<String> list) {
            }
        });
        // The activity has no UI of its own, so dismissing the dialog finishes it.
        if (mShareDialog != null) {
            mShareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }
    }

    /**
     * Any requested theme is replaced by MyTransparent, so only the dialog shows over the previous
     * screen.
     */
    @Override
    public void setTheme(int resId) {
        super.setTheme(R.style.MyTransparent);
    }

    /**
     * 跳转到拼图分享界面
     */
    public void gotoPuzzleShareActivity() {
        ApartmentPuzzleShareActivity.start(this, shareBean.layoutCode, true, buildPuzzleBean(), true);
    }

    /**
     * 构建拼图类
     */
    public PuzuPuzzleBean buildPuzzleBean() {
        PuzuPuzzleBean puzzleBean = new PuzuPuzzleBean();
        // Example: fullName A, layoutName B, 1 room, 1 hall, 1 kitchen, 1 toilet and area 20 to 30
        // give "独栋 · A B 1室1厅1厨1卫 20-30平".
        puzzleBean.houseDesc = "独栋 \u00B7 " + shareBean.fullName + " " + shareBean.layoutName + " " +
                shareBean.roomNum + "室" + shareBean.hallNum + "厅" + shareBean.kitchenNum + "厨" + shareBean.toiletNum + "卫 " +
                getAreaStr(shareBean.rentMinArea, shareBean.rentMaxArea) + "平";
        puzzleBean.housePrice = shareBean.minPrice;
        puzzleBean.maxHousePrice = shareBean.maxPrice;
        puzzleBean.promotionsDesc = shareBean.cooperateActivity;
        puzzleBean.remainRoomNum = shareBean.rentableRooms;

        // The current agent's avatar, name and mobile are copied into the puzzle's user info.
        AgentInfoVo agentInfo = ConfigRouter.getAgentInfo();
        puzzleBean.userInfo = new PuzuPuzzleBean.UserInfoBean();
        puzzleBean.userInfo.avatar = agentInfo.avatar;
        puzzleBean.userInfo.name = agentInfo.name;
        puzzleBean.userInfo.mobile = agentInfo.mobile;

        PuzuPuzzleBean.PuzzleImageBean imageBean = new PuzuPuzzleBean.PuzzleImageBean();
        imageBean.imageUrl = shareBean.layoutImageUrl;
        imageBean.name = shareBean.layoutImageTitle;
        // A single image, the layout image with its title, is appended to the bean's existing
        // imageList.
        puzzleBean.imageList.add(imageBean);

        return puzzleBean;
    }

    /**
     * Equal bounds give one number, e.g. 25 and 25 give "25"; different bounds give a range, e.g.
     * 20 and 35 give "20-35". The same helper also formats the price range.
     */
    private String getAreaStr(int minArea, int maxArea) {
        if (minArea == maxArea) {
            return "" + minArea;
        }
        return minArea + "-" + maxArea;
    }

    /**
     * 构建短信分享内容
     */
    private String buildSmsContent() {
        // The agent id comes from login info that SPManager stores under a fixed key. UriUtil
        // combines it with the trimmed share URL to build the detail link.
        String agentId = SPManager.getInstance().getObject("com.torneza.config.LINK_LOGIN_INFO_KEY_212", AgentInfoVo.class).id;
        String parametetStr = UriUtil.getUriAgentHouseWap(StringUtil.trim(shareBean.mUrl), agentId);
        // Example: layout B, 1/1/1/1, area 20-30, price 2000-2500 and 3 rooms give
        // "B，1室1厅1厨1卫，20-30平，2000-2500元/月，仅剩3间，详情：" followed by the link and the fixed suffix.
        return shareBean.layoutName + "，" +
                shareBean.roomNum + "室" + shareBean.hallNum + "厅" + shareBean.kitchenNum + "厨" + shareBean.toiletNum + "卫，" +
                getAreaStr(shareBean.rentMinArea, shareBean.rentMaxArea) + "平，" +
                getAreaStr(shareBean.minPrice, shareBean.maxPrice) + "元/月" + "，" +
                getRentRoomsContent(shareBean.rentableRooms) +
                "，详情：" + parametetStr + "，来自【Link.】";
    }

    /**
     * Counts up to and including 5 read as "only N left", larger counts as "N remaining"; e.g. 5
     * gives 仅剩5间 and 6 gives 剩余6间.
     */
    private String getRentRoomsContent(int roomCounts){
        if (roomCounts <= 5){
            return "仅剩" + roomCounts + "间";
        }else {
            return "剩余" + roomCounts + "间";
        }
    }
}
