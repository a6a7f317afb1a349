/*
 * Adapts the shared puzzle page to trusteeship houses. The base class drives the page and calls
 * these hooks: one loads the puzzle data from the trusteeship API, one opens the trusteeship share
 * page, and the others post analytics events.
 */
package cydetec.link.lease.trusteeship.activity;

import android.os.Bundle;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lib.network.model.Result;

import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.puzu.puzzle.activity.PuzuPuzzleActivity;
import cydetec.link.lease.puzu.puzzle.bean.PuzuPuzzleBean;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;

/**
 * 托管拼图页
 */
public class TrusteeshipHousePuzzleActivity extends PuzuPuzzleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected HttpCall<Result<PuzuPuzzleBean>> getLinkCall() {
        // Requests puzzle data for the inherited delCode, passing 0 as the second argument.
        return LeaseNetGenerator.createService(TrusteeshipSourceApi.class)
                .getTrusteeshipHousePuzzleData(delCode, 0);
    }

    @Override
    protected void gotoPuzzleShareActivity() {
        // Passes the inherited delCode, isOutSide flag and loaded puzzle bean to the share page,
        // then posts the share event.
        TrusteeshipPuzzleShareActivity.start(TrusteeshipHousePuzzleActivity.this,
                delCode, isOutSide, puzuPuzzleBean);
        //托管拼图分享埋点
        HouseDigStaticsManager.postTrusteepShipPuzzleShare("33222");
    }

    @Override
    protected boolean isUploadEditDig() {
        // Here the base class's decision only controls whether the edit event is posted.
        boolean isUpload = super.isUploadEditDig();
        if(isUpload) {
            //托管拼图编辑
            HouseDigStaticsManager.postTrusteepShipPuzzleShare("33532");
        }
        return false;
    }
}
