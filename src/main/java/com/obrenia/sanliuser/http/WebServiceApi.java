/*
 * Builds and sends the server requests listed here through one shared instance. Each method puts
 * its arguments into a map under the server's field names and posts it to a relative path through
 * APIClient's Retrofit service. It then enqueues an APICallback holding the caller's listener and
 * a tag number that no other method here uses, so one listener handling several calls can tell
 * replies apart. List endpoints also pass a Gson TypeToken so APICallback re-parses data.list into
 * that bean type. Every method returns at once, and the result reaches the listener later.
 * Retrofit's @FieldMap rejects null values, so String arguments of form-encoded methods must be
 * non-null.
 */
package com.obrenia.sanliuser.http;

import com.google.gson.reflect.TypeToken;
import com.obrenia.sanliuser.bean.BannerBean;
import com.obrenia.sanliuser.bean.GainBean;
import com.obrenia.sanliuser.bean.PostBean;
import com.obrenia.sanliuser.bean.ResumeBean;
import com.obrenia.sanliuser.bean.UserBean;
import com.obrenia.sanliuser.bean.VideoBean;
import com.obrenia.sanliuser.utils.SharedPreferencesUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class WebServiceApi {
    //每页记录数
    private static final String pageSize ="10";
    //私有化
    private WebServiceApi(){
    }
    /**
     * 单例
     */
    public static WebServiceApi getInstance(){
        // The holder class is loaded, and the instance created, only on the first call; JVM class
        // initialization makes that happen once even across threads.
        return Datacontroller.instance;
    }

    //单例对象
    private static class Datacontroller{
        private static WebServiceApi instance = new WebServiceApi();
    }
    /**
     * 发送验证码
     * String mobile 手机号
     * String type 类型
     * String isCompany 0 用户端
     * @param listener 回调
     */
    public void sendCode(String mobile,String type, String isCompany, APICallback.OnResposeListener listener){
        HashMap<String,String> param = new HashMap<String,String>();
        param.put("mobile", mobile);
        param.put("type", type);
        param.put("isCompany", isCompany);
        // The reply carries tag 1; no TypeToken is given, so data.list is not re-parsed.
        APIClient.getInstance().getAPIService().PostAPI("index/sendCode", param).enqueue(new APICallback(listener,1));
    }

    /**
     * 验证验证码验证码是否过期
     * String mobile 手机号
     * String code 验证码
     * String type 类型
     * String isCompany 0 用户端
     * @param listener
     */

    public void  checkCodeStatus(String mobile,String code, String type, String isCompany, APICallback.OnResposeListener listener){
        HashMap<String,String> param = new HashMap<String,String>();
        param.put("mobile", mobile);
        param.put("code", code);
        param.put("type", type);
        param.put("isCompany", isCompany);
        // The reply carries tag 2; whether the code is still valid is signalled by the server
        // status, which routes to OnSuccessData or OnErrorData.
        APIClient.getInstance().getAPIService().PostAPI("index/checkCodeStatus", param).enqueue(new APICallback(listener,2));
    }


    /**
     * 用户注册
     * String mobile 手机号
     * String password 密码
     * String code 验证码
     * String isCompany 0 用户端
     * @param listener
     */

    public void  register(String mobile,String password, String code, String isCompany, APICallback.OnResposeListener listener){
        HashMap<String,String> param = new HashMap<String,String>();
        param.put("mobile", mobile);
        param.put("password", password);
        param.put("code", code);
        param.put("isCompany", isCompany);
        // Tag 3. SetPasswordActivity calls this in registration mode with isCompany "0" and its
        // stored captcha as code.
        APIClient.getInstance().getAPIService().PostAPI("index/register", param).enqueue(new APICallback(listener,3));
    }

    /**
     * 用户登录
     * String mobile 手机号
     * String password 密码
     * @param listener
     */

    public void  login(String mobile,String password,APICallback.OnResposeListener listener){
        HashMap<String,String> param = new HashMap<String,String>();
        param.put("mobile", mobile);
        param.put("password", password);
        // Tag 4; only mobile and password are sent, with no isCompany field, unlike register.
        APIClient.getInstance().getAPIService().PostAPI("index/login", param).enqueue(new APICallback(listener,4));
    }

    /**
     * banner列表接口
     * @param listener
     */
    public void bannerList(APICallback.OnResposeListener listener){
        HashMap<String,String> param = new HashMap<String,String>();
        // The map is empty, so the form body has no fields; the reply carries tag 5, and its list
        // becomes BannerBean elements.
        APIClient.getInstance().getAPIService().PostAPI("index/listBanner", param).enqueue(new APICallback(listener,
                new TypeToken<List<BannerBean>>(){}.getType(),5));
    }

    /**
     * 视频列表接口
     * @param listener
     * @param typeId
     */
    public void videoList(String regionId, String userId,String typeId,int pageNum,APICallback.OnResposeListener listener){
        HashMap<String,String> param = new HashMap<String,String>();
        param.put("regionId", regionId);
        param.put("userId", userId);
        param.put("typeId", typeId);
        // pageNum is sent as text, so page 2 goes out as "2", alongside the fixed pageSize "10".
        // The reply carries tag 6 with VideoBean elements.
        param.put("pageNum", String.valueOf(pageNum));
        param.put("pageSize", pageSize);
        APIClient.getInstance().getAPIService().PostAPI("video/list", param).enqueue(new APICallback(listener,
                new TypeToken<List<VideoBean>>(){}.getType(),6));
    }

    /**
     * 视频列表--->传播达人榜
     * @param listener
     * @param index
     */
    public void  gainList(String index,APICallback.OnResposeListener listener){
        HashMap<String,String> param = new HashMap<String,String>();
        param.put("index", index);
        // Tag 7; the list is re-parsed into UserBean elements.
        APIClient.getInstance().getAPIService().PostAPI("video/gain/list", param).enqueue(new APICallback(listener,
                new TypeToken<List<UserBean>>(){}.getType(),7));
    }


    /**
     * 视频列表--->传播达人榜(最新)
     * @param listener
     * @param index
     */
    public void  gainNewList(String index,APICallback.OnResposeListener listener){
        HashMap<String,String> param = new HashMap<String,String>();
        param.put("index", index);
        // Same request shape as gainList but a different path and tag 8, so a listener serving
        // both lists can tell the replies apart.
        APIClient.getInstance().getAPIService().PostAPI("video/gain/newList", param).enqueue(new APICallback(listener,
                new TypeToken<List<UserBean>>(){}.getType(),8));
    }

    /**
     * 视频类型列表
     * @param listener
     */

    public void typeList(APICallback.OnResposeListener listener){
        HashMap<String,String> param = new HashMap<String,String>();
        // No fields are sent; the reply carries tag 9, and its list is re-parsed into VideoBean
        // elements.
        APIClient.getInstance().getAPIService().PostAPI("video/type/list", param).enqueue(new APICallback(listener,
                new TypeToken<List<VideoBean>>(){}.getType(),9));
    }

    /**
     * 视频详情接口
     * @param videoId 视频id
     * @param userId 用户id
     * @param listener
     */

    public void videoInfo(String videoId,String userId,APICallback.OnResposeListener listener){
        HashMap<String,String> param = new HashMap<String,String>();
        param.put("videoId", videoId);
        param.put("userId", userId);
        // Tag 10. Without a TypeToken, data.list stays as first parsed.
        APIClient.getInstance().getAPIService().PostAPI("video/info", param).enqueue(new APICallback(listener,10));
    }

    /**
     * 收藏视频
     * @param videoId
     * @param listener
     */
    public void getGain(String videoId,APICallback.OnResposeListener listener){
        HashMap<String,String> param = new HashMap<String,String>();
        // userId is read from SharedPreferencesUtils under the key "id" when the call is made,
        // rather than passed in by the caller.
        param.put("userId", SharedPreferencesUtils.getInstance().getString("id"));
        param.put("videoId", videoId);
        APIClient.getInstance().getAPIService().PostAPI("video/gain", param).enqueue(new APICallback(listener,11));
    }


    /**
     * 视频点赞/取消
     * @param videoId 视频id
     * @param type 类型
     * @param flag 类型
     */
    public void videoPraise(String videoId,String type,String flag,APICallback.OnResposeListener listener){
        HashMap<String,String> param = new HashMap<String,String>();
        param.put("videoId", videoId);
        param.put("userId", SharedPreferencesUtils.getInstance().getString("id"));
        param.put("type", type);
        param.put("flag", flag);
        // Tag 12; userId again comes from the stored "id" value, while type and flag are sent
        // exactly as given.
        APIClient.getInstance().getAPIService().PostAPI("video/praise", param).enqueue(new APICallback(listener,12));

    }
    /**
     * 朋友圈动态列表
     * @param listener
     */

    public void postList(String userId,int pageNum,APICallback.OnResposeListener listener){
        HashMap<String,String> param = new HashMap<String,String>();
        param.put("userId", userId);
        param.put("pageNum", String.valueOf(pageNum));
        param.put("pageSize", pageSize);
        // Tag 13; this is a paged request like videoList, and its list is re-parsed into PostBean
        // elements.
        APIClient.getInstance().getAPIService().PostAPI("post/list", param).enqueue(new APICallback(listener,
                new TypeToken<List<PostBean>>(){}.getType(),13));
    }

    /**
     * 发布朋友圈动态
     * @param listener
     */

    public void sendPost(String userId, String content, String imgNum, File file,APICallback.OnResposeListener listener){
        // Text fields are wrapped as text/plain multipart bodies because this endpoint takes
        // multipart rather than form-encoded data.
        HashMap<String,RequestBody> param = new HashMap<String,RequestBody>();
        param.put("userId", RequestBody.create(MediaType.parse("text/plain"), userId));
        param.put("content", RequestBody.create(MediaType.parse("text/plain"), content));
        param.put("imgNum", RequestBody.create(MediaType.parse("text/plain"), imgNum));
        // The image is the multipart part "image0"; with no file the part is left out.
        MultipartBody.Part image = file == null ? null : MultipartBody.Part.createFormData("image0", file.getName(),
                RequestBody.create(MediaType.parse("multipart/form-data"), file));
        // Uses the multipart PostAPI overload, which takes the optional image part and the
        // text-part map; the reply carries tag 14.
        APIClient.getInstance().getAPIService().PostAPI("post/sendPost", image, param).enqueue(new APICallback(listener,14));
    }
    /**
     * 用户找回密码
     *  @param mobile
     */
    public void  forgetpwd(String mobile, String password, String code, String isCompany, APICallback.OnResposeListener listener){
        HashMap<String,String> param = new HashMap<String,String>();
        param.put("mobile", mobile);
        param.put("password", password);
        param.put("code", code);
        param.put("isCompany", isCompany);
        // Same fields as register but a different path and tag 15; SetPasswordActivity picks
        // between the two by its flag.
        APIClient.getInstance().getAPIService().PostAPI("index/forgetPwd", param).enqueue(new APICallback(listener,15));
    }

    /**
     * 用户修改资料
     * @param userId 用户id
     * @param nickName 用户昵称
     * @param sex 用户性别
     * @param age 用户年龄
     * @param regionId 用户所在地
     * @param email 用户邮箱
     * @param listener
     */
    public void  modifyinfo(String userId, String nickName, String sex, String age, String regionId, String email, APICallback.OnResposeListener listener){
        HashMap<String,String> param = new HashMap<String,String>();
        param.put("userId", userId);
        param.put("nickName", nickName);
        param.put("sex", sex);
        param.put("age", age);
        param.put("regionId", regionId);
        param.put("email", email);
        // Tag 16. Here the caller supplies userId, unlike getGain, which reads the stored "id".
        APIClient.getInstance().getAPIService().PostAPI("appUser/modifyInfo", param).enqueue(new APICallback(listener,16));
    }

    /**
     * 用户修改密码
     * @param userId 用户id
     * @param oldPassword 原密码
     * @param newPassword 新密码
     * @param listener
     */

    public void  modifypassword(String userId, String oldPassword, String newPassword, APICallback.OnResposeListener listener){
        HashMap<String,String> param = new HashMap<String,String>();
        param.put("userId", userId);
        param.put("oldPassword", oldPassword);
        param.put("newPassword", newPassword);
        // Tag 17; both the old and new passwords are sent as plain form fields, and any check of
        // the old one happens on the server.
        APIClient.getInstance().getAPIService().PostAPI("appUser/modifyPassword", param).enqueue(new APICallback(listener,17));
    }

    /**
     * 用户详情
     * @param userId 用户id
     * @param listener
     */
    public void  userinfo(String userId,  APICallback.OnResposeListener listener){
        HashMap<String,String> param = new HashMap<String,String>();
        param.put("userId", userId);
        // Tag 18; only userId is sent.
        APIClient.getInstance().getAPIService().PostAPI("appUser/info", param).enqueue(new APICallback(listener,18));
    }

    /**
     * 我的收藏列表
     * @param userId 用户id
     * @param pageNum 第几页
     * @param listener
     */
    public void watchGainList(String userId, int pageNum, APICallback.OnResposeListener listener){
        HashMap<String,String> param = new HashMap<String,String>();
        param.put("userId", userId);
        param.put("pageNum", String.valueOf(pageNum));
        param.put("pageSize", pageSize);
        // Tag 19; a paged request whose list is re-parsed into GainBean elements.
        APIClient.getInstance().getAPIService().PostAPI("appUser/gainList", param).enqueue(new APICallback(listener,
                new TypeToken<List<GainBean>>(){}.getType(),19));
    }

    /**
     * 简历详情
     * @param userId 用户id
     * @param listener
     */

    public void resumeInfo(String userId, APICallback.OnResposeListener listener){
        HashMap<String,String> param = new HashMap<String,String>();
        param.put("userId", userId);
        // Tag 21; no TypeToken is passed, so data.list is not re-parsed.
        APIClient.getInstance().getAPIService().PostAPI("appUser/resume/info", param).enqueue(new APICallback(listener,21));
    }

    /**
     * 修改简历
     * @param userName
     * @param age
     * @param mobile
     * @param email
     * @param regionId
     * @param cityId
     * @param nationInfo
     * @param schoolName
     * @param educationInfo
     * @param disciplineInfo
     * @param situationInfo
     * @param honorInfo
     * @param skillInfo
     * @param listener
     */
    public void resumeModifyInfo(String userName, String age, String mobile, String email,
                                 String regionId, String cityId,
                                 String nationInfo, String schoolName, String educationInfo,
                                 String disciplineInfo, String situationInfo,
                                 String honorInfo, String skillInfo, APICallback.OnResposeListener listener){
        HashMap<String,String> param = new HashMap<String,String>();
        // userId comes from the stored "id" value, not from the parameters; the other 13 fields
        // are sent as given.
        param.put("userId", SharedPreferencesUtils.getInstance().getString("id"));
        param.put("userName", userName);
        param.put("age", age);
        param.put("mobile", mobile);
        param.put("email", email);
        param.put("regionId", regionId);
        param.put("cityId", cityId);
        param.put("nationInfo", nationInfo);
        param.put("schoolName", schoolName);
        param.put("educationInfo", educationInfo);
        param.put("disciplineInfo", disciplineInfo);
        param.put("situationInfo", situationInfo);
        param.put("honorInfo", honorInfo);
        param.put("skillInfo", skillInfo);

        // The reply carries tag 22.
        APIClient.getInstance().getAPIService().PostAPI("appUser/resume/modifyInfo", param).enqueue(new APICallback(listener,22));
    }

    /**
     * 投诉建议添加
     * @param userId 用户id
     * @param mobile 用户手机
     * @param content 描述内容
     * @param isCompany 0 用户端
     * @param listener
     */
    public void addFeedback(String userId,String mobile, String content, String isCompany, APICallback.OnResposeListener listener){
        HashMap<String,String> param = new HashMap<String,String>();
        param.put("userId", userId);
        param.put("mobile", mobile);
        param.put("content", content);
        param.put("isCompany", isCompany);
        // Tag 23; the caller supplies isCompany here, while bindingMobile fixes it.
        APIClient.getInstance().getAPIService().PostAPI("index/addFeedBack", param).enqueue(new APICallback(listener,23));
    }

    /**
     * 已投递简历列表
     * @param pageNum 页码
     * @param listener
     */

    public void resumeSendList(int pageNum, APICallback.OnResposeListener listener){
        HashMap<String,String> param = new HashMap<String,String>();
        // userId is taken from the stored "id" value; the reply carries tag 24 and a paged list of
        // VideoBean elements.
        param.put("userId", SharedPreferencesUtils.getInstance().getString("id"));
        param.put("pageNum", String.valueOf(pageNum));
        param.put("pageSize", pageSize);
        APIClient.getInstance().getAPIService().PostAPI("appUser/sendList", param).enqueue(new APICallback(listener,
                new TypeToken<List<VideoBean>>(){}.getType(),24));
    }

    /**
     * 第三方登录
     * @param openId 第三方openId
     * @param type 登录类型
     * @param avatar 头像地址
     * @param nickName 昵称
     * @param listener
     */
    public void loginOther(String openId, String type,String avatar,String nickName,APICallback.OnResposeListener listener) {
        HashMap<String,String> param = new HashMap<String,String>();
        param.put("openId", openId);
        param.put("type", type);
        param.put("avatar", avatar);
        param.put("nickName", nickName);

        // Tag 25; the four third-party values are forwarded as given, with no local checks.
        APIClient.getInstance().getAPIService().PostAPI("index/loginPlus", param).enqueue(new APICallback(listener,25));
    }

    /**
     * 视频投递简历
     * @param videoId 视频id
     * @param listener
     */
    public void sendResume(String videoId, APICallback.OnResposeListener listener){
        HashMap<String,String> param = new HashMap<String,String>();
        // userId is taken from the stored "id" value; the reply carries tag 26.
        param.put("userId", SharedPreferencesUtils.getInstance().getString("id"));
        param.put("videoId", videoId);
        APIClient.getInstance().getAPIService().PostAPI("appUser/sendResume", param).enqueue(new APICallback(listener,26));
    }

    /**
     * 修改支付宝信息
     * @param aliPayAccount 支付宝账号
     * @param aliPayName 支付宝姓名
     * @param listener
     */
    public void modifyAliPayInfo(String aliPayAccount,String aliPayName, APICallback.OnResposeListener listener) {
        HashMap<String,String> param = new HashMap<String,String>();
        // userId is taken from the stored "id" value; the reply carries tag 27.
        param.put("userId", SharedPreferencesUtils.getInstance().getString("id"));
        param.put("aliPayAccount", aliPayAccount);
        param.put("aliPayName", aliPayName);

        APIClient.getInstance().getAPIService().PostAPI("appUser/modifyAliPayInfo", param).enqueue(new APICallback(listener,27));
    }

    /**
     * 提现申请
     * @param money 金额
     * @param listener
     */

    public void applyMoney(String money, APICallback.OnResposeListener listener) {
        HashMap<String,String> param = new HashMap<String,String>();
        param.put("userId", SharedPreferencesUtils.getInstance().getString("id"));
        // money is sent as the caller's string, with no parsing or range check here; the reply
        // carries tag 28.
        param.put("money", money);

        APIClient.getInstance().getAPIService().PostAPI("appUser/applyMoney", param).enqueue(new APICallback(listener,28));
    }

    /**
     * 绑定手机
     * @param mobile 手机号
     * @param password 密码
     * @param code 验证码
     * @param listener
     */
    public void bindingMobile(String mobile,String password,String code, APICallback.OnResposeListener listener) {
        HashMap<String,String> param = new HashMap<String,String>();
        param.put("userId", SharedPreferencesUtils.getInstance().getString("id"));
        param.put("mobile", mobile);
        param.put("password", password);
        param.put("code", code);
        // isCompany is fixed at "0" here, whereas register and forgetpwd take it as a parameter;
        // the reply carries tag 29.
        param.put("isCompany", "0");

        APIClient.getInstance().getAPIService().PostAPI("index/bindingMobile", param).enqueue(new APICallback(listener,29));
    }

    /**
     * 城市列表接口
     * @param listener
     */
    public void cityList(APICallback.OnResposeListener listener){
        HashMap<String,String> param = new HashMap<String,String>();

        // No fields are sent to "index/listProvince"; the reply carries tag 30, and its list is
        // re-parsed into ResumeBean elements.
        APIClient.getInstance().getAPIService().PostAPI("index/listProvince", param).enqueue(new APICallback(listener,
                new TypeToken<List<ResumeBean>>(){}.getType(),30));
    }
}
