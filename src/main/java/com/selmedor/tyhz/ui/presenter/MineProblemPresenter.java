/*
 * Fetches one page of the user's collected questions and passes the parsed list, or the error, to
 * MineCollectProblemView. The collect type sent with the page selects questions from a shared
 * collect-list endpoint. Every callback checks the view for null, so after clearView a late
 * response does nothing.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.entity.MineCollectQuestionEntity;
import com.selmedor.tyhz.enums.CollectType;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.MineCollectProblemView;
import com.selmedor.tyhz.utils.GsonUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class MineProblemPresenter implements PresenterInterface {

    private MineCollectProblemView mineCollectProblemView;

    public MineProblemPresenter(MineCollectProblemView mineCollectProblemView){
        this.mineCollectProblemView = mineCollectProblemView;
    }

    /**
     * The request carries two parameters: the page number and CollectType.QUESTION's type value
     * under "collect_type". No loading dialog is shown; the view's refresh indicator is stopped on
     * both paths instead.
     */
    public void getCollectProblemList(int page,String token){
        Map<String, Object> map = new HashMap<>();
        map.put("page",page);
        map.put("collect_type",CollectType.QUESTION.getType());

        HttpRxObservable.getObservable(ApiUtils.getMineApi().getMineCollectList(map,token))
                .subscribe(new HttpRxObserver() {
            @Override
            protected void onStart(Disposable d) {
            }

            @Override
            protected void onError(ApiException error) {
                if(mineCollectProblemView!=null){
                    mineCollectProblemView.getFailed(error);
                    mineCollectProblemView.stopRefreshView();
                }
            }

            @Override
            protected void onSuccess(Object data) {
                // Null data is delivered as null. Any other data has its string form parsed as a
                // JSON array of MineCollectQuestionEntity, and stopRefreshView follows either way.
                if(mineCollectProblemView!=null){
                    mineCollectProblemView.getSuccess(data==null ? null : GsonUtils
                            .jsonToList(data.toString(),MineCollectQuestionEntity.class));
                    mineCollectProblemView.stopRefreshView();
                }
            }
        });
    }

    /**
     * This nulls the view so that pending callbacks skip it.
     */
    @Override
    public void clearView() {
        mineCollectProblemView = null;
    }
}
