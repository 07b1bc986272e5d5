/*
 * Publishes a consultation question and returns the new question's id to the release view. release
 * builds the request map, leaving out optional fields that are empty or zero, then sends it to the
 * hall API; the view sees a loading dialog on start, and on success the question_id is read from
 * the JSON response before the dialog is hidden.
 */
package com.selmedor.tyhz.ui.presenter;

import android.text.TextUtils;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.entity.IndustryEntity;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.ReleaseConsultView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description:发布咨询
 */

public class ReleaseConsultPresenter implements PresenterInterface {
    /**
     * Nulled by clearView; all callbacks check it so that a response arriving after the screen is
     * gone is ignored.
     */
    private ReleaseConsultView releaseConsultView;

    public ReleaseConsultPresenter(ReleaseConsultView releaseConsultView) {
        this.releaseConsultView = releaseConsultView;
    }

    /**
     * 发布问题
     * @param title            （String）问题标题
     * @param content          （String）可空，问题具体内容
     * @param industryEntity   （IndustryEntity）行业
     * @param causeCashFee     (int) 为0时不传，打赏金额
     * @param voiceSeconds     （int） 语音时长
     * @param fileId           （String）可空，文件
     * @param token            （String）用户令牌
     */
    public void release(String title, String content, IndustryEntity industryEntity, int causeCashFee, int voiceSeconds, String fileId, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("subject", title);
        // industryEntity must not be null: both its first code and its code are read here, as
        // classify_id and industry_id.
        params.put("classify_id", industryEntity.getFirstCode());
        params.put("industry_id", industryEntity.getCode());
        if (!TextUtils.isEmpty(content)) {
            params.put("body", content);
        }
        // A bounty of 0 omits bounty_fee; any other value, negative ones included, is sent as is.
        if (causeCashFee != 0) {
            params.put("bounty_fee", causeCashFee);
        }
        // voice_seconds is included in every request, even when it is 0.
        params.put("voice_seconds", voiceSeconds);
        if (!TextUtils.isEmpty(fileId)) {
            params.put("file", fileId);
        }
        HttpRxObservable.getObservable(ApiUtils.getHallApi().releaseConsult(params, token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        if (releaseConsultView != null) {
                            releaseConsultView.showLoadingDialog();
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (releaseConsultView != null) {
                            releaseConsultView.releaseFailed(e);
                            releaseConsultView.hideLoadingDialog();
                        }
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        if (releaseConsultView != null) {
                            // question_id stays null if the payload is not a JSON object or lacks
                            // that key, since the exception is caught and only printed; the view
                            // then gets releaseSuccess(null). For example, a payload of
                            // {"question_id":"15"} yields "15".
                            String question_id = null;
                            try {
                                JSONObject json = new JSONObject(data.toString());
                                question_id = json.getString("question_id");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            releaseConsultView.releaseSuccess(question_id);
                            releaseConsultView.hideLoadingDialog();
                        }
                    }
                });
    }

    @Override
    public void clearView() {
        releaseConsultView = null;
    }
}
