/*
 * Retrofit callback that turns each reply into exactly one of three listener calls, each carrying
 * the integer tag given at construction. An HTTP 200 reply whose status is "0" goes to
 * OnSuccessData, after the data list is re-parsed into objectType when one was given. Any other
 * status goes to OnErrorData with the server msg. A non-200 code or a transport failure goes to
 * OnFailureData. The DialogUtils dialog is cancelled here on the error and failure paths but not
 * on success.
 */
package com.obrenia.sanliuser.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.obrenia.sanliuser.utils.DialogUtils;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class APICallback implements Callback<APIResponse> {

    private OnResposeListener mOnResposeListener;

    private static final String TAG = APICallback.class.getSimpleName();

    private Type objectType;

    private Integer tag;

    /**
     * Writes a Double that holds a whole number as a long, so 5.0 becomes 5 while 5.5 stays 5.5.
     * With HTML escaping off, characters such as < and & stay literal in the logged and re-parsed
     * JSON.
     */
    Gson gson = new GsonBuilder().registerTypeAdapter(Double.class,new JsonSerializer<Double>() {
        @Override
        public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
            if(src == src.longValue())
                return new JsonPrimitive(src.longValue());
            return new JsonPrimitive(src);
        }
    }).disableHtmlEscaping().create();


    public APICallback(OnResposeListener onResposeListener,Integer tag) {
        mOnResposeListener = onResposeListener;
        this.tag = tag;
    }

    public APICallback(OnResposeListener onResposeListener, Type objectType,Integer tag) {
        mOnResposeListener = onResposeListener;
        this.objectType = objectType;
        this.tag=tag;
    }

    @Override
    public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
        Log.e("JSON_BACK","返回数据 = "+gson.toJson(response.body()));
        // Only code 200 is treated as a reply. Any other code, for example 404, reaches
        // OnFailureData with the code as text, "404".
        if(response.code()==200){
            if(response.body().status .equals("0")){

                // Only callbacks built with the three-argument constructor re-parse the list. The
                // list inside the response object is replaced before the listener sees it, so
                // listeners read typed beans from data.list.
                if(null != objectType){
                    //转成json 再转成泛型
                    String gsonStr = gson.toJson(response.body().data.list);
                    response.body().data.list = gson.fromJson(gsonStr, objectType);
                }
                mOnResposeListener.OnSuccessData(response.body(),tag);
            }else{
                DialogUtils.cancle();
                mOnResposeListener.OnErrorData(response.body().msg,tag);
            }
        }else{
            DialogUtils.cancle();
            mOnResposeListener.OnFailureData(String.valueOf(response.code()),tag);
        }
        if(call != null){
            call.cancel();
        }
    }

    @Override
    public void onFailure(Call<APIResponse> call, Throwable t) {
        Log.e(TAG, "Error : " + t);
        DialogUtils.cancle();
        mOnResposeListener.OnFailureData(t.getMessage(),tag);
    }

    public void setOnResposeListener(OnResposeListener onResposeListener) {
        mOnResposeListener = onResposeListener;
    }


    public interface OnResposeListener {
        void OnSuccessData(APIResponse response,Integer tag);
        void OnErrorData(String msg,Integer tag);
        void OnFailureData(String msg, Integer tag);
    }
}
