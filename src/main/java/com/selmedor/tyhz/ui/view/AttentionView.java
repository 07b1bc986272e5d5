/*
 * Declares attention and cancelAttention, each taking an int position and a user id; their success
 * callbacks receive only the position, and their failure callbacks receive an ApiException.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;

public interface AttentionView extends ViewInterface {

    void attention(int position, String userId);

    void attentionSuccess(int position);

    void attentionFailed(ApiException exception);

    void cancelAttention(int position, String userId);

    void cancelAttentionSuccess(int position);

    void cancelAttentionFailed(ApiException exception);

}
