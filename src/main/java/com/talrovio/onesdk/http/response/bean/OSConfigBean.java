/*
 * Carries the configuration fields named in the JSON sample above them: several links, upgrade and
 * expiry values, a map model, privacy intro text and version, and migration data. None of the
 * accessors derive or check values, so each field reads back exactly what was last set, and
 * strings never set read as null. toString prints most of the fields.
 */
package com.talrovio.onesdk.http.response.bean;

public class OSConfigBean {

    /**
     * "url": "",
     * "children_policy_url": "",
     * "policy_url": "",
     * "license_url": "",
     * "expired": 0,
     * "upgrade": 0,
     * "pp_upgrade_h5": "",
     * "map_model": 1,
     * "pp_intro": "pp_intro",
     * "migrate_content": "",
     * "url_content": "",
     * "migrate_config_id": "",
     * "pp_v": 2
     */
    private String url;
    private String children_policy_url;
    private String policy_url;
    private String license_url;
    /**
     * expired, map_model and pp_v are ints and read 0 until set.
     */
    private int expired;
    /**
     * upgrade is held as a String, so a caller reads it as text even where the sample shows a
     * number.
     */
    private String upgrade;
    private String pp_upgrade_h5;
    private int map_model;
    private String pp_intro;
    private String migrate_content;
    private String url_content;
    private String migrate_config_id;
    /**
     * An int here, while ReqConfigParams carries its own pp_v as a String.
     */
    private int pp_v;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getChildren_policy_url() {
        return children_policy_url;
    }

    public void setChildren_policy_url(String children_policy_url) {
        this.children_policy_url = children_policy_url;
    }

    public String getPolicy_url() {
        return policy_url;
    }

    public void setPolicy_url(String policy_url) {
        this.policy_url = policy_url;
    }

    public String getLicense_url() {
        return license_url;
    }

    public void setLicense_url(String license_url) {
        this.license_url = license_url;
    }

    public int getExpired() {
        return expired;
    }

    public void setExpired(int expired) {
        this.expired = expired;
    }

    public String getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(String upgrade) {
        this.upgrade = upgrade;
    }

    public String getPp_upgrade_h5() {
        return pp_upgrade_h5;
    }

    public void setPp_upgrade_h5(String pp_upgrade_h5) {
        this.pp_upgrade_h5 = pp_upgrade_h5;
    }

    public int getMap_model() {
        return map_model;
    }

    public void setMap_model(int map_model) {
        this.map_model = map_model;
    }

    public String getPp_intro() {
        return pp_intro;
    }

    public void setPp_intro(String pp_intro) {
        this.pp_intro = pp_intro;
    }

    public String getMigrate_content() {
        return migrate_content;
    }

    public void setMigrate_content(String migrate_content) {
        this.migrate_content = migrate_content;
    }

    public String getUrl_content() {
        return url_content;
    }

    public void setUrl_content(String url_content) {
        this.url_content = url_content;
    }

    public String getMigrate_config_id() {
        return migrate_config_id;
    }

    public void setMigrate_config_id(String migrate_config_id) {
        this.migrate_config_id = migrate_config_id;
    }

    public int getPp_v() {
        return pp_v;
    }

    public void setPp_v(int pp_v) {
        this.pp_v = pp_v;
    }

    /**
     * Lists fields in its own order rather than declaration order, prints upgrade, migrate_content
     * and url_content without quotes, and leaves out migrate_config_id.
     */
    @Override
    public String toString() {
        return "OSConfigBean{" +
                "license_url='" + license_url + '\'' +
                ", policy_url='" + policy_url + '\'' +
                ", children_policy_url='" + children_policy_url + '\'' +
                ", pp_intro='" + pp_intro + '\'' +
                ", pp_v=" + pp_v +
                ", pp_upgrade_h5='" + pp_upgrade_h5 + '\'' +
                ", map_model=" + map_model +
                ", expired=" + expired +
                ", url='" + url + '\'' +
                ", upgrade=" + upgrade +
                ", migrate_content=" + migrate_content +
                ", url_content=" + url_content +
                '}';
    }
}
