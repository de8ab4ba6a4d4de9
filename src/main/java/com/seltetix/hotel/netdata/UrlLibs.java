/*
 * Holds the string constants for the service hosts, endpoint URLs and image hosts. Endpoint URLs
 * end with "?": for GET requests, HttpRequestUtils appends key=value& pairs after it, and it takes
 * the text between the last "/" and the "?" as the traceId. Public-service endpoints are built
 * from SERVER_IP_PUBLIC plus "publicservice/", and hotel endpoints from SERVER_IP_HOTEL plus
 * "hotel/". With the HTTPS switch off, SERVER_IP_HOTEL is also the prefix that HttpRequestUtils
 * strips to form its connector.
 */
package com.seltetix.hotel.netdata;

/**
 * 地址
 */
public class UrlLibs {
	
	public static final String API_VERSION = "v1/app";

	public static final String SERVER_IP_PUBLIC = "http://203.0.113.1/";
	public static final String SERVER_IP_HOTEL = "http://203.0.113.2/";
	/**
	 * The restroom base is the hotel host on port 8089, with "v1/app/" written out rather than
	 * taken from API_VERSION. Its endpoints append the name directly, so API_RESTROOM_DETAIL ends
	 * in "/restroom/v1/app/restRoomInfo?".
	 */
	public static final String SERVER_IP_RESTROOM = "http://203.0.113.2:8089/restroom/"+"v1/app/";
	public static final String SERVER_IP_SPA = SERVER_IP_PUBLIC+"publicservice/"+API_VERSION+"/";
	/**
	 * The SPA and TEA bases build the same string: SERVER_IP_PUBLIC + "publicservice/v1/app/".
	 */
	public static final String SERVER_IP_TEA = SERVER_IP_PUBLIC+"publicservice/"+API_VERSION+"/";
	
	//支付宝支付信息
	public static final String API_ALIPAY_INFO = SERVER_IP_PUBLIC+"publicservice/"+"v1/app/ali/payCheck?";
	//支付宝支付回调
	public static final String SERVER_ALIPAY_CALLBACK = SERVER_IP_PUBLIC+"publicservice/"+"v1/app/ali/payCallback?";
	
	
	public static final String API_VERSION_UPDATE = SERVER_IP_PUBLIC+"publicservice/"+"v1/app/versionCheck?";
	//1.场景列表
	public static final String API_HOME = SERVER_IP_PUBLIC+"publicservice/v1/app/scenes?";
	//2.景点列表
	public static final String API_PLACE = SERVER_IP_PUBLIC+"publicservice/v1/app/places?";
	//3.民宿列表
	public static final String API_HOTELS = SERVER_IP_HOTEL+"hotel/v1/app/hotels?";
	//4.房间列表
	public static final String API_HOTELPRICE = SERVER_IP_HOTEL+"hotel/v1/app/hotelPrice?";
    //2.订单提交
	public static final String API_SUBMIT = SERVER_IP_HOTEL+"hotel/v1/app/hotelSubmit?";
	//3.订单列表
	public static final String API_ORDER_LIST = SERVER_IP_PUBLIC+"publicservice/v1/app/orderList?";
	//4.订单详情
	public static final String API_ORDER_DETAIL = SERVER_IP_PUBLIC+"publicservice/v1/app/orderDetail?";
	//5.民宿详情
	public static final String API_HOTEL = SERVER_IP_HOTEL+"hotel/v1/app/hotelInfo?";
	//7.获取验证码
	public static final String API_DYNAMICCODE = SERVER_IP_PUBLIC+"publicservice/v1/dynamicCode?";
	//8.验证验证码
	public static final String API_CHECKDYNAMICCODE = SERVER_IP_PUBLIC+"publicservice/v1/checkDynamicCode?";
	//9.茶叶详情
	public static final String API_TEA_DETAIL = SERVER_IP_PUBLIC+"publicservice/"+"v1/app/teaInfo?";
	//10.茶叶点评列表
	public static final String API_TEA_COMMENT = SERVER_IP_PUBLIC+"publicservice/"+"v1/app/teaComment?";
	//11.温泉详情
	public static final String API_SPA_DETAIL = SERVER_IP_PUBLIC+"publicservice/"+"v1/app/spaInfo?";
	//12.温泉点评列表
	public static final String API_SPA_COMMENT = SERVER_IP_PUBLIC+"publicservice/"+"v1/app/spaComment?";
	//民宿点评列表
	public static final String API_COMMENT = SERVER_IP_HOTEL+"hotel/v1/app/hotelComment?";
	
	//洗手间详情
	public static final String API_RESTROOM_DETAIL = SERVER_IP_RESTROOM + "restRoomInfo?";
	//洗手间点评列表
	public static final String API_RESTROOM_COMMENT = SERVER_IP_RESTROOM + "restRoomComment?";
	//洗手间价格列表
	public static final String API_RESTROOM_PRICE = SERVER_IP_RESTROOM + "restRoomPrice?";
	//洗手间提交列表
	public static final String API_RESTROOM_SUBMIT = SERVER_IP_RESTROOM + "restRoomSubmit?";
	
	 
	/**
	 * Unlike the other public-service endpoints, this one uses the "v1/api/" path segment instead
	 * of "v1/app/".
	 */
	public static final String API_ORDER_DELECT = SERVER_IP_PUBLIC+"publicservice/v1/api/orderDel?";
	
	public static final String SERVER_IMAGE0 = "http://img.cdn.example/560";
	public static final String SERVER_IMAGE1 = "http://img.cdn.example/";
	public static final String SERVER_IMAGE2 = "http://img.cdn.example/spa/";
	public static final String SERVER_IMAGE3 = "http://img.cdn.example/spa/";
	
	/**
	 * Index 0 to 3 selects the matching SERVER_IMAGE constant; indexes 2 and 3 hold the same host.
	 */
	public static final String[] SERVER_IMAGE = new String[] {
			SERVER_IMAGE0,
			SERVER_IMAGE1,
			SERVER_IMAGE2,
			SERVER_IMAGE3 };
	
 }
