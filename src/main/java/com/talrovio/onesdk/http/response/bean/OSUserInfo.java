/*
 * Holds six string fields for a user (user id, sdk id, sdk uuid, channel id and two tokens) with
 * plain getters and setters and a toString that lists all of them. OSLoginBean nests one of these
 * as its user_info.
 */
package com.talrovio.onesdk.http.response.bean;

public class OSUserInfo {
    private String user_id;
    private String sdk_id;
    private String sdk_uuid;
    /**
     * channel_id is a String here, while ReqSDKOrderParams keeps its channel_id as an int.
     */
    private String channel_id;
    private String aas_token;
    /**
     * user_token is not in the OSLoginBean sample but is kept and printed like the other fields.
     */
    private String user_token;

    public String getAas_token() {
        return aas_token;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getSdk_id() {
        return sdk_id;
    }

    public String getSdk_uuid() {
        return sdk_uuid;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setAas_token(String aas_token) {
        this.aas_token = aas_token;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setSdk_id(String sdk_id) {
        this.sdk_id = sdk_id;
    }

    public void setSdk_uuid(String sdk_uuid) {
        this.sdk_uuid = sdk_uuid;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    @Override
    public String toString() {
        return "OSUserInfo{" +
                "user_id='" + user_id + '\'' +
                ", sdk_id='" + sdk_id + '\'' +
                ", sdk_uuid='" + sdk_uuid + '\'' +
                ", channel_id='" + channel_id + '\'' +
                ", aas_token='" + aas_token + '\'' +
                ", user_token='" + user_token + '\'' +
                '}';
    }
}
