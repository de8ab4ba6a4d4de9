/*
 * Callback through which HttpRequestUtils reports a request's result: the filled parser on
 * success, or an ExceptionInfo carrying a numeric state on failure.
 */
package com.seltetix.hotel.netdata;

import com.seltetix.hotel.parser.InterfaceParser;

public interface SyncServicesRequestListener {
    
    /**
     * 数据请求成功回调
     * @param parser
     */
    public void onDataRequestSucceed(InterfaceParser parser);
    /**
     * 数据请求失败回调
     * @param errorInfo
     */
    public void onDataRequestError(ExceptionInfo errorInfo);
}
