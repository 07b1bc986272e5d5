/*
 * Declares fetch, add, delete and modify calls for ExpertFieldEntity items; add takes a field
 * String, delete takes a position that deleteSuccess also receives, and a single failed callback
 * taking an ApiException is the only failure method.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;
import com.selmedor.tyhz.entity.ExpertFieldEntity;

import java.util.List;

public interface ExpertFieldView extends ViewInterface {

    void getExpertFieldList();

    void addExpertField(String field);

    void deleteExpertField(int position);

    void modificationExpertField();

    void getListSuccess(List<ExpertFieldEntity> list);

    void addSuccess(ExpertFieldEntity entity);

    void modificationSuccess();

    void deleteSuccess(int position);

    void failed(ApiException exception);

}
