/*
 * Builds the edit request for an existing question from the caller's fields and reports the result
 * to ModificationQuestionView. Optional fields are added to the parameter map only when they carry
 * a value, so the server receives only what was supplied. A loading dialog is shown while the
 * request runs. After clearView, every callback ignores responses.
 */
package com.selmedor.tyhz.ui.presenter;

import android.text.TextUtils;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.entity.IndustryEntity;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.ModificationQuestionView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class ModificationQuestionPresenter implements PresenterInterface {

    private ModificationQuestionView modificationQuestionView;

    public ModificationQuestionPresenter(ModificationQuestionView modificationQuestionView) {
        this.modificationQuestionView = modificationQuestionView;
    }

    /**
     * The industryEntity argument must not be null, because its getFirstCode and getCode are read
     * without a check; they fill classify_id and industry_id. The questionId, title and token are
     * always sent.
     */
    public void modificationQuestion(String questionId,
                                     String title,
                                     String content,
                                     IndustryEntity industryEntity,
                                     int money,
                                     int voiceDuration,
                                     String voicePath,
                                     String oldImgAndFileIds,
                                     String token){
        Map<String,Object> map = new HashMap();
        map.put("question_id",questionId);
        map.put("subject",title);
        map.put("classify_id",industryEntity.getFirstCode());
        map.put("industry_id",industryEntity.getCode());
        // TextUtils.isEmpty treats null and "" alike, so either value leaves the key out of the
        // request instead of sending an empty value.
        if (!TextUtils.isEmpty(oldImgAndFileIds)){
            map.put("resource_id",oldImgAndFileIds);
        }
        if (!TextUtils.isEmpty(content)){
            map.put("body",content);
        }
        // A money value of 0 leaves out bounty_fee. Any other value, including a negative one, is
        // sent unchanged.
        if (money!=0){
            map.put("bounty_fee",money);
        }
        // The voice duration is always sent, even when it is 0 and no voice path is given.
        map.put("voice_seconds",voiceDuration);
        if (!TextUtils.isEmpty(voicePath)){
            // The path string itself is put under "file"; this map does not read the file's
            // contents.
            map.put("file",voicePath);
        }

        HttpRxObservable.getObservable(ApiUtils.getQuestionApi().modificationQuestion(map,token))
                .subscribe(new HttpRxObserver() {

            @Override
            protected void onStart(Disposable d) {
                if(modificationQuestionView!=null){
                    modificationQuestionView.showLoadingDialog();
                }
            }

            @Override
            protected void onError(ApiException error) {
                if(modificationQuestionView!=null){
                    modificationQuestionView.modificationFailed(error);
                    modificationQuestionView.hideLoadingDialog();
                }
            }

            @Override
            protected void onSuccess(Object data) {
                if(modificationQuestionView!=null){
                    modificationQuestionView.modificationSuccess();
                    modificationQuestionView.hideLoadingDialog();
                }
            }
        });
    }

    @Override
    public void clearView() {
        modificationQuestionView = null;
    }
}
