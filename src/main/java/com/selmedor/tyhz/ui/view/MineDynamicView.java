package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;
import com.selmedor.tyhz.entity.DynamicEntity;

import java.util.List;

/**
 * Loads and deletes dynamics; delete takes a position and a trends id, while success takes only
 * the position.
 */
public interface MineDynamicView extends ViewInterface {

    void getMineDynamicList();

    void getDynamicSuccess(List<DynamicEntity> list);

    void getDynamicFailed(ApiException exception);

    void deleteDynamic(int position, String trendsId);

    void deleteSuccess(int position);

    void deleteFailed(ApiException exception);

    void stopRefreshView();

}
