package com.ixdarel.userdvehicleguest.mine.getrequest;

/**
 * 网络请求完成的回调接口
 * 
 */
public interface OKRequestCallback {
    
    /**
     * 网络请求成功回调方法
     *
     * @param  body 返回的内容
     */
    void onSuccess(String body);

    /**
     * 网络请求有连接错误,执行回调
     *
     * @param errorType 错误类型
     */
    void onFailure(int errorType);
}
