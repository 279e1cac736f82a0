/*
 * Blocking HTTP helpers over HttpURLConnection, plus builders that turn a parameter map into a
 * query string or a form body. httpGet and httpPost first check the network through GeneralUtil
 * with SdkContext's activity. They report both no network and any thrown exception as the string
 * "Disconnet", so callers compare against that value and never see an exception. Both use
 * 15-second connect and read timeouts and read the body with readStream. Values are encoded either
 * by buildQueryString, with a caller-given charset, or by buildParams through urlEncode, which
 * always uses UTF-8.
 */
package com.velberia.utils;

import com.velberia.sdk.api.SdkContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class EGHttpUtil {

    private static final String LOG_TAG = "EGSDK.Http";

    public enum Method {
        GET, POST
    }


    /**
     * Returns "Disconnet" when there is no network or when anything throws, null for any status
     * other than 200, "" if reading the body fails, and otherwise the body.
     */
    public static String httpGet(final String urlString){
        if (!GeneralUtil.isNetworkConnected(SdkContext.getInstance().getActivity())) {
            return "Disconnet";
        } else {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.connect();
                int code = conn.getResponseCode();
                // Any other status, including 201 or 204, gives null here, while httpPost gives ""
                // in the same case.
                if (code != HttpURLConnection.HTTP_OK) {
                    return null;
                } else {
                    String result = readStream(conn.getInputStream());
                    if (result == null) {
                       return "";
                    }else{
                        return result;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "Disconnet";
            }
        }
    }

    /**
     * 使用标准post请求post数据
     *
     * @param url
     * @param params
     * @param responseCharset
     * @return
     */
    public static String httpPost(
            String url, Map<String, String> params, String responseCharset) {
        GeneralUtil.logDebug(LOG_TAG, "posting:" + url);
        if (!GeneralUtil.isNetworkConnected(SdkContext.getInstance().getActivity())) {
            return "Disconnet";
        }
        // Built with "POST", so the body starts with "&". For example, {a=1, b=x y} becomes
        // "&a=1&b=x+y", in the map's iteration order.
        String encodeParams = buildQueryString("POST", params, responseCharset);
        // getBytes uses the platform default charset, and Content-Length is the count of those
        // bytes, not of characters.
        byte[] data = encodeParams.getBytes();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Content-Length", String.valueOf(data.length));
            OutputStream out = conn.getOutputStream();
            out.write(data);
            // The body is written and closed before getResponseCode, which waits for the server's
            // reply.
            out.close();
            int code = conn.getResponseCode();
            String result;

            if (code == HttpURLConnection.HTTP_OK) {
                result = readStream(conn.getInputStream());
                GeneralUtil.logDebug(LOG_TAG, "post result: " + result);
                if (result == null) {
                    result = "";
                }
            } else {
                GeneralUtil.logDebug(LOG_TAG, "post failed: code=" + code);
                // Unlike httpGet, a status other than 200 returns "" rather than null.
                result = "";
            }
            conn.disconnect();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            GeneralUtil.logDebug(LOG_TAG, "post failed: " + e.toString());

            return "Disconnet";
        }
    }


    /**
     * A GET begins with "?" and a POST with "&": {a=1, b=2} gives "?a=1&b=2" or "&a=1&b=2". Keys
     * are not encoded, and null values become empty. Any exception, such as an unknown charset or
     * null params, is caught and returns whatever was built so far, down to "".
     */
    public static String buildQueryString(String method, Map<String, String> params, String charset) {
        StringBuffer paramStr = new StringBuffer();
        try {
            int i = 0;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                value = value != null ? URLEncoder.encode(value, charset) : "";
                if (0 == i && method.equals("GET")) {
                    paramStr.append("?");
                } else {
                    paramStr.append("&");
                }
                paramStr.append(key).append("=").append(value);
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paramStr.toString();
    }

    /**
     * Joins the lines without their line breaks, decodes with the platform default charset,
     * returns null on IOException and closes the reader in every case.
     */
    private static String readStream(InputStream is) {

        StringBuilder sb = new StringBuilder();
        String line;
        BufferedReader reader;

        reader = new BufferedReader(new InputStreamReader(is));
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            IoUtil.closeQuietly(reader);
        }
        return sb.toString();
    }


    /**
     * Uses the same prefix rule as buildQueryString, but values go through urlEncode, and nothing
     * is caught, so null params throws.
     */
    private static String buildParams(Method httpMethod, Map<String, String> params) {

        StringBuffer paramStr = new StringBuffer();

        int i = 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            value = urlEncode(value);
            if (0 == i) {
                if (httpMethod == Method.GET) {
                    paramStr.append("?");
                } else {
                    paramStr.append("&");
                }
            } else {
                paramStr.append("&");
            }
            paramStr.append(key).append("=").append(value);
            i++;
        }

        return paramStr.toString();
    }



    /**
     * Appends a "?"-prefixed query, so "base" with {a=1} gives "base?a=1". The base URL is not
     * checked for an existing query.
     */
    public static String appendParams(String baseUrl, Map<String, String> params) {
        String result = baseUrl;
        result += buildParams(Method.GET, params);
        return result;
    }

    /**
     * The result starts with "&", the same as the body httpPost builds.
     */
    public static String buildPostBody(Map<String, String> params) {
        return buildParams(Method.POST, params);
    }

    /**
     * Encodes as UTF-8, so "a b&c" becomes "a+b%26c". A null or empty value is logged and returns
     * "".
     */
    public static String urlEncode(String value) {
        String encodeValue = "";
        if (value != null && !value.equals("")) {
            try {
                encodeValue = URLEncoder.encode(value, "UTF-8");
            } catch (Exception e) {
                GeneralUtil.logDebug(LOG_TAG, "toURLEncoded error:" + value + e);
                return encodeValue;
            }
            return encodeValue;
        } else {
            GeneralUtil.logDebug(LOG_TAG, "toURLEncoded error:" + value);
            return encodeValue;
        }
    }


}
