package com.solbevio.code.listener;

import java.lang.reflect.Type;

/**
 * Message comes before code in the parameter list, unlike the docs above.
 */
public interface ApiImplListener {
    /**
     * 请求失败的时候调用
     *
     * @param code 返回码
     * @param msg  错误信息
     */
    void onFailure(String msg, int code);

    /**
     * 请求成功的时候调用
     *
     * @param bean   返回的数据
     * @param tClass 数据的类型
     */
    void onSuccess(Object bean, Type tClass);
}
