/*
 * Loads the user's own dynamic posts page by page and deletes a single post, reporting each
 * outcome to the attached MineDynamicView. The list request turns the server's response, which
 * holds one user block and a list of trend items, into flat DynamicEntity objects. Each entry gets
 * its own ImageEntity list before the result is handed to the view. The view reference is the only
 * state, and it is shared by both requests. Once clearView has nulled it, every pending callback
 * returns without doing anything.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.entity.DynamicEntity;
import com.selmedor.tyhz.entity.ImageEntity;
import com.selmedor.tyhz.entity.ServiceDynamicEntity;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.MineDynamicView;
import com.selmedor.tyhz.utils.GsonUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineDynamicPresenter implements PresenterInterface {

    /**
     * The view that receives all results. It is set once by the constructor and cleared by
     * clearView, and each callback below checks it for null first.
     */
    private MineDynamicView mineDynamicView;

    public MineDynamicPresenter(MineDynamicView mineDynamicView) {
        this.mineDynamicView = mineDynamicView;
    }

    /**
     * The page is sent under the key "page" and the token is passed separately to the API call.
     * Either result path ends with stopRefreshView, so the view's refresh indicator is released on
     * success and on failure alike.
     */
    public void getMineDynamicList(int page, String token){
        Map<String, Object> map = new HashMap<>();
        map.put("page",page);

        HttpRxObservable.getObservable(ApiUtils.getDynamicApi().getMineDynamicList(map,token))
                .subscribe(new HttpRxObserver() {
            @Override
            protected void onStart(Disposable d) {
            }

            @Override
            protected void onError(ApiException error) {
                if(mineDynamicView!=null){
                    // The failure is reported before the refresh indicator is stopped, so the view
                    // sees the error while it is still refreshing.
                    mineDynamicView.getDynamicFailed(error);
                    mineDynamicView.stopRefreshView();
                }
            }

            @Override
            protected void onSuccess(Object data) {
                if(mineDynamicView!=null){
                    // Null data, a response that fails to parse, and a missing or empty trend list
                    // all end in getDynamicSuccess(null) rather than an empty list, so the view
                    // must treat null as "no posts".
                    if (data!=null) {
                        ServiceDynamicEntity serviceDynamicEntity = GsonUtils.jsonToEntity(data.toString(), ServiceDynamicEntity.class);
                        if (serviceDynamicEntity!=null){
                            // The response carries one user block for all trends, so it is read
                            // once here and copied into every entry built below.
                            ServiceDynamicEntity.UserBean user = serviceDynamicEntity.getUser();
                            List<ServiceDynamicEntity.TrendsdataBean> trendsList = serviceDynamicEntity.getTrendsdata();
                            if (trendsList != null && trendsList.size()>0){
                                List<DynamicEntity> dynamicList = new ArrayList<>();
                                for (ServiceDynamicEntity.TrendsdataBean trendsdataBean:trendsList){
                                    DynamicEntity dynamicEntity = new DynamicEntity();
                                    // When the user block is missing, the entries keep
                                    // DynamicEntity's default values for the user fields.
                                    if (user!=null){
                                        dynamicEntity.setUsername(user.getUser_nick());
                                        dynamicEntity.setUserHeaderImg(user.getUser_head_img());
                                        dynamicEntity.setUserLevel(user.getUser_leavel());
                                        // The user id is converted with String.valueOf, so a
                                        // numeric id of 42 becomes "42".
                                        dynamicEntity.setUserId(String.valueOf(user.getUser_id()));
                                        dynamicEntity.setUserIdentity(user.getUser_identity());
                                    }
                                    dynamicEntity.setContent(trendsdataBean.getContent());
                                    dynamicEntity.setCreateTime(trendsdataBean.getCreate_time());
                                    dynamicEntity.setShareNum(trendsdataBean.getForward_num());
                                    dynamicEntity.setCommentNum(trendsdataBean.getCom_num());
                                    dynamicEntity.setLikeNum(trendsdataBean.getLike_num());
                                    dynamicEntity.setTreadsId(trendsdataBean.getTrends_id());
                                    dynamicEntity.setLikeStatus(trendsdataBean.getLike_status());
                                    List<ServiceDynamicEntity.TrendsdataBean.TrendsRelationBean> relationList = trendsdataBean.getTrends_relation();
                                    // An image list is built for every trend, so setImageList
                                    // never receives null. For example, two trends with 3 and 0
                                    // relations give entries with 3 and 0 images.
                                    List<ImageEntity> list = new ArrayList<>();
                                    if (relationList!=null && relationList.size()>0){
                                        for (ServiceDynamicEntity.TrendsdataBean.TrendsRelationBean relationEntity:relationList){
                                            ImageEntity imageEntity = new ImageEntity();
                                            // Only the relation's savename is copied, and it
                                            // becomes the image URL.
                                            imageEntity.setImgUrl(relationEntity.getSavename());
                                            list.add(imageEntity);
                                        }
                                    }
                                    dynamicEntity.setImageList(list);
                                    dynamicList.add(dynamicEntity);
                                }
                                mineDynamicView.getDynamicSuccess(dynamicList);
                            }else {
                                mineDynamicView.getDynamicSuccess(null);
                            }
                        }else {
                            mineDynamicView.getDynamicSuccess(null);
                        }
                    }else {
                        mineDynamicView.getDynamicSuccess(null);
                    }
                    // This runs after every success branch, including the ones that deliver null.
                    mineDynamicView.stopRefreshView();
                }
            }
        });
    }

    /**
     * The position is not sent to the server. It is echoed back through deleteSuccess so the view
     * knows which row to remove, and the only request parameter is trends_id.
     */
    public void deleteDynamic(int position,String dynamicId,String token){
        Map<String, Object> map = new HashMap<>();
        map.put("trends_id",dynamicId);

        HttpRxObservable.getObservable(ApiUtils.getDynamicApi().deleteMineDynamic(map,token))
                .subscribe(new HttpRxObserver() {
            @Override
            protected void onStart(Disposable d) {
                // The loading dialog opened here is closed on both the error path and the success
                // path.
                if(mineDynamicView!=null){
                    mineDynamicView.showLoadingDialog();
                }
            }

            @Override
            protected void onError(ApiException error) {
                if(mineDynamicView!=null){
                    mineDynamicView.deleteFailed(error);
                    mineDynamicView.hideLoadingDialog();
                }
            }

            @Override
            protected void onSuccess(Object data) {
                if(mineDynamicView!=null){
                    mineDynamicView.deleteSuccess(position);
                    mineDynamicView.hideLoadingDialog();
                }
            }
        });
    }

    /**
     * Call this when the view goes away. Afterwards, responses that arrive late are dropped by the
     * null checks instead of reaching a dead view.
     */
    @Override
    public void clearView() {
        mineDynamicView = null;
    }
}
