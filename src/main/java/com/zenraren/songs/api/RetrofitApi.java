/*
 * Retrofit service interface that declares the app's server endpoints; Retrofit generates the
 * implementation and ApiClient wraps each method. GET methods turn their map into query
 * parameters, POST methods send it as the request body through the configured converter, and the
 * header-image upload sends a list of multipart parts.
 */
package com.zenraren.songs.api;

import com.zenraren.songs.bean.ActivityListResultBean;
import com.zenraren.songs.bean.LoginBean;
import com.zenraren.songs.bean.MusicInforResultBean;
import com.zenraren.songs.bean.OrderCreateResultBean;
import com.zenraren.songs.bean.UserInforResultBean;
import com.zenraren.songs.bean.VerificationCodeBean;
import com.zenraren.songs.common.bean.BaseBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * Every path begins with a slash, so Retrofit resolves it against the host root of the base URL
 * and drops any path segment that the base URL carries. Methods without parameters, such as
 * logout, cancelAccount and getUserInfo, send nothing beyond headers. Each method returns a Call,
 * and no request goes out until that Call is executed or enqueued.
 */
public interface RetrofitApi {

    //退出登录
    @POST("/v1/app/loginout")
    Call<BaseBean> logout();

    //修改密码
    @POST("/v1/app/change/password")
    Call<BaseBean> changePassword(@Body Map<String, Object> params);

    //修改密码
    @POST("/v1/app/email/changepwd")
    Call<BaseBean> changeEmailPassword(@Body Map<String, Object> params);

    //获取歌曲列表
    @GET("/v1/app/song/list")
    Call<MusicInforResultBean> getSongList(@QueryMap Map<String, Object> params);

    //播放歌曲
    @POST("/v1/app/song/play")
    Call<BaseBean> playSong(@Body Map<String, Object> params);

    //创建订单
    @POST("/v1/app/order/create")
    Call<OrderCreateResultBean> createOrder(@Body Map<String, Object> params);

    //上传头像
    @Multipart
    @POST("/v1/app/set/headerimg")
    Call<UserInforResultBean> uploadHeaderImage(@Part List<MultipartBody.Part> partList);

    //获取用户信息
    @GET("/v1/app/user/info")
    Call<UserInforResultBean> getUserInfo();

    //登录
    @POST("/v1/app/login")
    Call<LoginBean> login(@Body Map<String, Object> params);

    //邮箱注册
    @POST("/v1/app/email/register")
    Call<LoginBean> emailRegister(@Body Map<String, Object> params);

    //设置用户信息
    @POST("/v1/app/set/user")
    Call<UserInforResultBean> setUserInfo(@Body Map<String, Object> params);

    //设置密码
    @POST("/v1/app/set/password")
    Call<BaseBean> setPassword(@Body Map<String, Object> params);

    //邮箱登录
    @POST("/v1/app/email/login")
    Call<LoginBean> emailLogin(@Body Map<String, Object> params);

    //注销用户
    @POST("/v1/app/user/cancel")
    Call<BaseBean> cancelAccount();

    //发送验证码
    @POST("/v1/app/send/verificationcode")
    Call<VerificationCodeBean> sendVerificationCode(@Body Map<String, Object> params);

    //获取活动列表
    @GET("/v1/app/activity/list")
    Call<ActivityListResultBean> getActivityList(@QueryMap Map<String, Object> params);

}
