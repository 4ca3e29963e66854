/*
 * Plain holder of base URLs with only getters: its fields are filled by whatever reads the config
 * into it, and any key absent from the config leaves its getter returning null, so callers must
 * allow for a missing URL.
 */
package com.valvaza.news.mctbase;

/**
 * The domain config (domain.1.0.json) that ApiUrlProvider reads its base URLs from.
 */
public class UrlConfigBean {
    private String mainApi;
    private String collectApi;
    private String uploadFile;
    private String life;
    private String customerService;
    private String inviteShare;
    private String report;
    private String authCode;
    /**
     * These two fields keep their underscore names, unlike the others; renaming any field changes
     * which config key fills it when the mapping goes by field name.
     */
    private String topic_url;
    private String verification_url;

    public String getMainApi() {
        return mainApi;
    }

    public String getCollectApi() {
        return collectApi;
    }

    public String getUploadFile() {
        return uploadFile;
    }

    public String getLife() {
        return life;
    }

    public String getCustomerService() {
        return customerService;
    }

    public String getInviteShare() {
        return inviteShare;
    }

    public String getReport() {
        return report;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getTopic_url() {
        return topic_url;
    }

    public String getVerification_url() {
        return verification_url;
    }
}
