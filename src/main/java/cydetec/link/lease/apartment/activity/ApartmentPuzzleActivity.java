/*
 * Specializes PuzuPuzzleActivity for apartments. It turns off the watermark, relabels the
 * introduction title and fetches puzzle data from ApartmentApi using the inherited delCode. It
 * then hands off to ApartmentPuzzleShareActivity with a preview analytics event, and it disables
 * the edit analytics upload.
 */
package cydetec.link.lease.apartment.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;

import cydetec.link.lease.R;
import cydetec.link.lease.apartment.api.ApartmentApi;
import cydetec.link.lease.apartment.dig.ApartmentDigStaticsManager;
import cydetec.link.lease.puzu.puzzle.activity.PuzuPuzzleActivity;
import cydetec.link.lease.puzu.puzzle.bean.PuzuPuzzleBean;

public class ApartmentPuzzleActivity extends PuzuPuzzleActivity {
    private TextView tvIntroduceTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasWaterMarker = false;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        tvIntroduceTitle = findViewById(R.id.tv_introduce_title);
        tvIntroduceTitle.setText("房型介绍(选填)");
    }

    @Override
    protected HttpCall<Result<PuzuPuzzleBean>> getLinkCall() {
        return ServiceGenerator.createService(ApartmentApi.class).getApartmentPuzzleInfo(delCode);
    }

    @Override
    protected void gotoPuzzleShareActivity() {
        // Uses the four-argument start, which sets no shareSource extra, so the share screen falls
        // back to QRCODE_PUZZLE_APLUS.
        ApartmentPuzzleShareActivity.start(this, delCode, isOutSide, puzuPuzzleBean);
        ApartmentDigStaticsManager.postPuzzleMakePreviewEvent();

    }

    @Override
    protected boolean isUploadEditDig() {
        return false;
    }
}
