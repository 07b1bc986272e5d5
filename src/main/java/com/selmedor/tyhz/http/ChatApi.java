package com.selmedor.tyhz.http;

import com.caltania.library.http.HttpResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ChatApi {

    /**
     * 我的聊天页面的创建群聊接口
     * @param token
     * @param params
     *  *  $group_name
     *   *  $member_id_str
     * @return
     */

    @POST("group/creategroup")
    Observable<HttpResponse> createGroup(@QueryMap Map<String, Object> params, @Header("token") String token);

    /**
     * 群聊详情接口
     * @param token
     * @param params
     *  *  group_id
     * @return
     */
    @POST("group/getgroupdetails")
    Observable<HttpResponse> getGroupDetail(@QueryMap Map<String, Object> params, @Header("token") String token);

    /**
     * 获取群聊列表===获取用户加入群
     * @param token
     * @return
     */

    @POST("group/getjoingroup")
    Observable<HttpResponse> getGroupList(@Header("token") String token);

    /**
     * 修改群聊名称
     * @param token
     * @param params
     *   * group_id
     *   *  new_group_name
     * @return
     */

    @POST("group/modifygroupname")
    Observable<HttpResponse> changeGroupName(@QueryMap Map<String, Object> params, @Header("token") String token);
    /**
     * 解散群 请不要乱用
     * @param token
     * @param params
     *  * group_id
     * @return
     */
    @POST("group/disbandgroup")
    Observable<HttpResponse> deleteGroup(@QueryMap Map<String, Object> params, @Header("token") String token);

    /**
     * 群拉人
     * @param token
     * @param params
     *  *  群成员id
     *  *  group_id
     * @return
     */

    @POST("group/groupinvite")
    Observable<HttpResponse> addGroupMember(@QueryMap Map<String, Object> params, @Header("token") String token);

    /**
     * 群踢人
     * @param token
     * @param params
     *   *  $group_id
     *   * $member_id"
     * @return
     */
    @POST("group/outgroup")
    Observable<HttpResponse> deleteGroupMember(@QueryMap Map<String, Object> params, @Header("token") String token);

    /**
     * 获取群成员接口
     * @param token
     * @param params
     *  *  $group_id
     * @return
     */
    @POST("group/getgroupmember")
    Observable<HttpResponse> getGroupMemberList(@QueryMap Map<String, Object> params, @Header("token") String token);


    /**
     * 点击私聊按钮时向后台发送的信息
     * @param token
     * @return
     */
    @POST("user/modifychatstatus")
    Observable<HttpResponse> chatBuild(@QueryMap Map<String, Object> params, @Header("token") String token);


    /**
     * 提问界面获取专家用户
     * @param token
     * @param params
     *  * $question_id
     * @return
     */
    @POST("question/questionexpert")
    Observable<HttpResponse> getQuestionPrivateChat(@QueryMap Map<String, Object> params, @Header("token") String token);

    /**
     *  退群处理
     * @param token
     * @param params
     *  * $group_id
     * @return
     */

    @POST("group/quitegroup")
    Observable<HttpResponse> LogoutGroup(@QueryMap Map<String, Object> params, @Header("token") String token);
}
