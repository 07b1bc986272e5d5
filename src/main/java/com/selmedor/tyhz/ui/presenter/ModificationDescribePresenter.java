/*
 * Submits a new personal description to the server and tells ModificationDescribeView whether the
 * change succeeded. A loading dialog is shown while the request runs. The view field is the only
 * state, and once clearView nulls it, late responses are skipped.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.ModificationDescribeView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class ModificationDescribePresenter implements PresenterInterface {

    private ModificationDescribeView modificationDescribeView;

    public ModificationDescribePresenter(ModificationDescribeView modificationDescribeView) {
        this.modificationDescribeView = modificationDescribeView;
    }

    /**
     * The text is sent under user_desc exactly as given, with no check for empty text here. The
     * success callback passes no data back, so the view must already hold the text it submitted if
     * it wants to show it.
     */
    public void modificationDescribe(String describe,String token){
        Map<String, Object> map = new HashMap<>();
        map.put("user_desc",describe);

        HttpRxObservable.getObservable(ApiUtils.getMineApi().modificationDescribe(map,token))
                .subscribe(new HttpRxObserver() {
            @Override
            protected void onStart(Disposable d) {
                if(modificationDescribeView!=null){
                    modificationDescribeView.showLoadingDialog();
                }
            }

            @Override
            protected void onError(ApiException error) {
                if(modificationDescribeView!=null){
                    modificationDescribeView.describeFailed(error);
                    modificationDescribeView.hideLoadingDialog();
                }
            }

            @Override
            protected void onSuccess(Object data) {
                if(modificationDescribeView!=null){
                    // The response body is ignored; success alone triggers describeSuccess.
                    modificationDescribeView.describeSuccess();
                    modificationDescribeView.hideLoadingDialog();
                }
            }
        });
    }

    @Override
    public void clearView() {
        modificationDescribeView = null;
    }
}
