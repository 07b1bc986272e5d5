/*
 * Builds and sends a create-order request from a question, a target user, a subject, an optional
 * body, an amount and an order cycle. The parsed CreateOrderEntity is then passed to a
 * CreateOrderView. The request map changes shape with its inputs: the question id decides the
 * pay_type value and whether question_id is sent, and an empty body is left out. A loading dialog
 * spans the request, and clearView makes all callbacks no-ops.
 */
package com.selmedor.tyhz.ui.presenter;

import android.text.TextUtils;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.entity.CreateOrderEntity;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.CreateOrderView;
import com.selmedor.tyhz.utils.GsonUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class CreateOrderPresenter implements PresenterInterface {

    private CreateOrderView createOrderView;

    public CreateOrderPresenter(CreateOrderView createOrderView){
        this.createOrderView = createOrderView;
    }

    public void createOrder(String questionId, String toUserId, String title,
                            String body, int money, long orderCycle, String token){
        Map<String, Object> param = new HashMap<>();
        // TextUtils.isEmpty treats null and an empty string alike. With questionId null, the map
        // gets pay_type 1 and no question_id; with questionId "42", it gets pay_type 0 and
        // question_id "42".
        if (TextUtils.isEmpty(questionId)){
            param.put("pay_type", 1);
        } else {
            param.put("pay_type", 0);
            param.put("question_id", questionId);
        }
        // When body is null or empty, order_body is left out of the map entirely rather than sent
        // empty.
        if (!TextUtils.isEmpty(body)){
            param.put("order_body", body);
        }
        param.put("order_subject", title);
        param.put("to_user_id", toUserId);
        // money is an int and orderCycle a long; both are sent unchanged, with no range or sign
        // check here.
        param.put("total_amount", money);
        param.put("order_cycle", orderCycle);
        HttpRxObservable.getObservable(ApiUtils.getOrderApi().createOrder(param, token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        if (createOrderView != null){
                            createOrderView.showLoadingDialog();
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (createOrderView != null){
                            createOrderView.createOrderFailed(e);
                            createOrderView.hideLoadingDialog();
                        }
                    }

                    @Override
                    protected void onSuccess(Object object) {
                        if (createOrderView != null){
                            CreateOrderEntity createOrderEntity;
                            // A null body reaches createOrderSuccess as a null entity; otherwise
                            // the body's string form is parsed with GsonUtils.
                            if (object == null){
                                createOrderEntity = null;
                            } else {
                                createOrderEntity = GsonUtils.jsonToEntity(object.toString(), CreateOrderEntity.class);
                            }
                            createOrderView.createOrderSuccess(createOrderEntity);
                            createOrderView.hideLoadingDialog();
                        }
                    }
                });
    }

    @Override
    public void clearView() {
        this.createOrderView = null;
    }
}
