/*
 * Pairs a ticket string with a nested OSUserInfo, whose fields the sample comment lists; toString
 * delegates to OSUserInfo.toString for the nested part.
 */
package com.talrovio.onesdk.http.response.bean;

public class OSLoginBean {

    /**
     * osdk_ticket : 登录票据
     * user_info : {"aas_token":"","user_id":"","sdk_id":"","channel_id":"","sdk_uuid":""}
     */
    private String osdk_ticket;
    /**
     * Null until set, in which case toString prints null for it.
     */
    private OSUserInfo user_info;

    public String getOsdk_ticket() {
        return osdk_ticket;
    }

    public OSUserInfo getUser_info() {
        return user_info;
    }

    public void setOsdk_ticket(String osdk_ticket) {
        this.osdk_ticket = osdk_ticket;
    }

    public void setUser_info(OSUserInfo user_info) {
        this.user_info = user_info;
    }

    @Override
    public String toString() {
        return "OSLoginBean{" +
                "osdk_ticket='" + osdk_ticket + '\'' +
                ", user_info=" + user_info +
                '}';
    }

}
