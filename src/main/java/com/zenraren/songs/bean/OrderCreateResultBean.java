/*
 * Server response to creating an order: data carries an Alipay order string in result and the
 * WeChat Pay request parameters in wx_result. The class only holds the values and exposes them
 * through getters.
 */
package com.zenraren.songs.bean;

import com.zenraren.songs.common.bean.BaseBean;

public class OrderCreateResultBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * result is the Alipay order string; wx_result holds the WeChat Pay parameters.
     */
    public static class DataBean {
        private String result;
        private WxOrderResult wx_result;

        public String getResult() {
            return result;
        }

        public WxOrderResult getWx_result() {
            return wx_result;
        }
    }

    /**
     * The fields a WeChat Pay request needs, all kept as strings just as received; nothing here
     * builds, checks or recomputes sign from the other values, so they must be used together
     * exactly as the server returned them.
     */
    public static class WxOrderResult {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String packagestr;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackagestr() {
            return packagestr;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
