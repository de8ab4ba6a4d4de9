/*
 * Asks the server whether a newer client build exists and keeps the answer. The request carries
 * the client version code and channel id from Config, in three forms: a GET map, a form-encoded
 * string and a JSON object. getDataBase(JSONObject) stores the reply's version, notes, download
 * link, size and upgrade flag in public fields.
 */
package com.seltetix.hotel.parser;

import com.seltetix.hotel.util.Config;
import com.seltetix.hotel.util.MLog;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserVersionUpdate implements InterfaceParser
{
    public String sv;
    public String content;
    public String href;
    public String size;
    public boolean isUpgrade = false;

    @Override
    public void getDataBase(JSONObject obj) throws Exception
    {
        // A missing key leaves an empty string, and a missing "upgrade" leaves isUpgrade false.
        sv = obj.optString("version");
        content = obj.optString("content");
        href = obj.optString("downurl");
        size = obj.optString("size");
        isUpgrade = obj.optBoolean("upgrade");
    }

    @Override
    public void getDataBase(JSONArray jsonArray) throws Exception
    {
        // An array reply is only logged; the fields stay unchanged.
        MLog.e("VersionUpdataParser=" + jsonArray);
    }

    @Override
    public String getUrl()
    {
        return "http://203.0.113.20/publicservice/v1/app/versionCheck?";
    }

    @Override
    public HttpRequest.HttpMethod getHttpMethod()
    {
        return HttpRequest.HttpMethod.POST;
    }

    @Override
    public Map<String, String> setGetParams()
    {
        // The GET form uses the keys code and chid, while the POST forms use clientVersion and
        // channel.
        Map<String, String> map = new HashMap<String, String>();
        map.put("code", "" + Config.getSoftvercode());
        map.put("chid", "" + Config.getChid());

        return map;
    }

    @Override
    public String setPostParams()
    {
        // Values are appended without URL encoding, e.g. "clientVersion=12&channel=3".
        StringBuffer str = new StringBuffer();
        str.append("clientVersion=").append(Config.getSoftvercode());
        str.append("&").append("channel=").append(Config.getChid());
        return str.toString();
    }

    @Override
    public JSONObject setPostJSONParams()
    {
        JSONObject obj = new JSONObject();
        try
        {
            obj.put("clientVersion",Config.getSoftvercode());
            obj.put("channel",Config.getChid());
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return obj;
    }
}
