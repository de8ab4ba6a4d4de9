/*
 * Sends a hotel or rest-room booking and reads back the order result. The constructor captures the
 * booking fields, and setPostJSONParams turns them into the JSON body that setPostParams
 * serializes and sends by POST to the URL that getUrl picks from type. getDataBase(JSONObject)
 * then copies the server's order fields into the public fields orderNum, hotelphone, status,
 * statusDesc and remind.
 */
package com.seltetix.hotel.parser;

import com.seltetix.hotel.constants.HotelConfig;
import com.seltetix.hotel.util.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserSubmit implements InterfaceParser
{

    private int planId;
    /**
     * rooms decides whether a second guest, name2, is sent; type picks the endpoint in getUrl.
     */
    public int rooms, payway, type;
    public String totalPrice, name, phone, arriveTime, name2;

    public ParserSubmit(String bookSource, int planId, String totalPrice, int rooms, String name, String phone, String name2, int payway, String arriveTime, int type)
    {
        // bookSource is declared further down with the response fields, but it is an input that is
        // sent as "bookSource".
        this.bookSource = bookSource;
        this.planId = planId;
        this.totalPrice = totalPrice;
        this.rooms = rooms;
        this.name = name;
        this.phone = phone;
        this.name2 = name2;
        this.payway = payway;
        this.arriveTime = arriveTime;
        this.type = type;
    }

    public String orderNum, statusDesc, hotelphone, remind, bookSource;
    public int status;

    @Override
    public void getDataBase(JSONArray jsonArray) throws Exception
    {

    }

    @Override
    public void getDataBase(JSONObject obj) throws Exception
    {
        // optString gives an empty string and optInt gives 0 for a missing key, so a sparse
        // response leaves empty fields rather than throwing.
        orderNum = obj.optString("orderNo");
        hotelphone = obj.optString("hotelPhone");
        status = obj.optInt("status");
        statusDesc = obj.optString("statusDesc");
        remind = obj.optString("remind");
    }

    @Override
    public String getUrl()
    {
        // Any type other than BUSINESS_TYPE_HOTEL goes to the rest-room endpoint on port 8089.
        return type == HotelConfig.BUSINESS_TYPE_HOTEL ? "http://203.0.113.10/hotel/v1/app/hotelSubmit?"
                : "http://203.0.113.10:8089/restroom/v1/app/restRoomSubmit?";
    }

    @Override
    public HttpRequest.HttpMethod getHttpMethod()
    {
        return HttpRequest.HttpMethod.POST;
    }

    @Override
    public Map<String, String> setGetParams()
    {
        // No query parameters; everything travels in the POST body.
        return null;
    }

    @Override
    public String setPostParams()
    {
        return setPostJSONParams().toString();
    }

    @Override
    public JSONObject setPostJSONParams()
    {
        JSONObject obj = new JSONObject();
        try
        {
            obj.put("arriveTime", arriveTime);
            obj.put("bookSource", bookSource);
            // userName is always sent as an empty string.
            obj.put("userName", "");
            obj.put("planId", planId);
            obj.put("totalPrice", totalPrice);
            obj.put("rooms", rooms);
            obj.put("payWay", payway);
            JSONObject contact = new JSONObject();
            contact.put("name", name);
            contact.put("phone", phone);
            obj.put("contactInfo", contact);
            JSONArray customers = new JSONArray();
            JSONObject customer = new JSONObject();
            // The contact name is always sent as the first customer.
            customer.put("name", name);
            customers.put(customer);
            // A second customer is added only when both hold: rooms=2 with name2="Li" gives two
            // customers, while rooms=2 with a blank name2, or rooms=1 with any name2, gives one.
            if (rooms > 1 && !StringUtils.isBlank(name2))
            {
                customer = new JSONObject();
                customer.put("name", name2);
                customers.put(customer);
            }
            obj.put("customerInfos", customers);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return obj;
    }
}
