/*
 * Loads, adds and deletes expert service fields through the mine API, reporting to one
 * ExpertFieldView. Each of the three methods builds its own request and subscription, and they
 * follow the same pattern: show the loading dialog on start, then call the view's result method,
 * then hide the dialog. All three share a single failed callback, so that callback alone does not
 * tell the view which operation went wrong. Because the view field is shared, clearView silences
 * every pending request at once.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.entity.ExpertFieldEntity;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.ExpertFieldView;
import com.selmedor.tyhz.utils.GsonUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpertFieldPresenter implements PresenterInterface {

    /**
     * Shared by all three requests; each callback reads it when its own response arrives.
     */
    private ExpertFieldView expertFieldView;

    public ExpertFieldPresenter(ExpertFieldView expertFieldView) {
        this.expertFieldView = expertFieldView;
    }

    /**
     * Sends only the token, with no parameter map.
     */
    public void getExpertFieldList(String token) {
        HttpRxObservable.getObservable(ApiUtils.getMineApi().getExpertFieldList(token)).subscribe(new HttpRxObserver<Object>() {
            @Override
            protected void onStart(Disposable d) {
                if (expertFieldView != null) {
                    expertFieldView.showLoadingDialog();
                }
            }

            @Override
            protected void onError(ApiException e) {
                if (expertFieldView != null) {
                    expertFieldView.failed(e);
                    expertFieldView.hideLoadingDialog();
                }
            }

            @Override
            protected void onSuccess(Object o) {
                if (expertFieldView != null) {
                    // A null body gives a null list; otherwise the body's string form is parsed as
                    // a JSON array of ExpertFieldEntity.
                    List<ExpertFieldEntity> list = o == null ? null : GsonUtils.jsonToList(o.toString(), ExpertFieldEntity.class);
                    expertFieldView.getListSuccess(list);
                    expertFieldView.hideLoadingDialog();
                }
            }
        });
    }

    /**
     * The name goes out under the key service_name. On success, the view receives the entity
     * parsed from the reply, not one built locally from fieldName.
     */
    public void addExpertField(String fieldName, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("service_name", fieldName);
        HttpRxObservable.getObservable(ApiUtils.getMineApi().addExpertField(params, token)).subscribe(new HttpRxObserver<Object>() {
            @Override
            protected void onStart(Disposable d) {
                if (expertFieldView != null) {
                    expertFieldView.showLoadingDialog();
                }
            }

            @Override
            protected void onError(ApiException e) {
                if (expertFieldView != null) {
                    expertFieldView.failed(e);
                    expertFieldView.hideLoadingDialog();
                }
            }

            @Override
            protected void onSuccess(Object o) {
                if (expertFieldView != null) {
                    // Parsed as a single JSON object, not a list; a null body passes null to
                    // addSuccess.
                    ExpertFieldEntity entity = o == null ? null : GsonUtils.jsonToEntity(o.toString(), ExpertFieldEntity.class);
                    expertFieldView.addSuccess(entity);
                    expertFieldView.hideLoadingDialog();
                }
            }
        });
    }

    /**
     * Only id is sent, under service_id. The callback captures position and hands it back to
     * deleteSuccess so the view knows which row to remove. For example, deleteExpertField(2, "17",
     * token) sends service_id=17 and, on success, calls deleteSuccess(2).
     */
    public void deleteExpertField(int position, String id, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("service_id", id);
        HttpRxObservable.getObservable(ApiUtils.getMineApi().deleteExpertField(params, token)).subscribe(new HttpRxObserver<Object>() {
            @Override
            protected void onStart(Disposable d) {
                if (expertFieldView != null) {
                    expertFieldView.showLoadingDialog();
                }
            }

            @Override
            protected void onError(ApiException e) {
                if (expertFieldView != null) {
                    expertFieldView.failed(e);
                    expertFieldView.hideLoadingDialog();
                }
            }

            @Override
            protected void onSuccess(Object o) {
                if (expertFieldView != null) {
                    // The response body is ignored; success means only that the call did not end
                    // in an error.
                    expertFieldView.deleteSuccess(position);
                    expertFieldView.hideLoadingDialog();
                }
            }
        });
    }

    @Override
    public void clearView() {
        expertFieldView = null;
    }
}
