package tv.freewheel.ad.request.config;

import java.util.Date;

import tv.freewheel.ad.interfaces.IConstants;

public class CTSAdRequestConfiguration extends AdRequestConfiguration {
    private String accountId;
    private String accountPid;
    private String contentStreamURL;
    private IConstants.CTSUrlEncryptionType encryptionTypeForContentStreamURL;
    private Date date;

    public CTSAdRequestConfiguration(String serverURL, String contextName, String accountId, String streamURL, IConstants.CTSUrlEncryptionType typeEncryption) {
        super(serverURL, contextName);
        setServerURL(serverURL.endsWith("/") ? serverURL.substring(0, serverURL.length() - 1) : serverURL);
        this.accountId = accountId;
        this.contentStreamURL = streamURL;
        this.encryptionTypeForContentStreamURL = typeEncryption;
        this.accountPid = "g";
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAccountPid() {
        return accountPid;
    }

    public String getContentStreamURL() {
        return contentStreamURL;
    }

    public Date getDate() {
        return date;
    }

    public IConstants.CTSUrlEncryptionType getEncryptionTypeForContentStreamURL() {
        return encryptionTypeForContentStreamURL;
    }

    /**
     * Set the account id
     *
     * @param id account id
     */
    public void setAccountId(String id) {
        accountId = id;
    }

    /**
     * Set the account pid
     *
     * @param pid account pid
     */
    public void setAccountPid(String pid) {
        accountPid = pid;
    }

    /**
     * Set the URL of the content stream and its encryption type
     *
     * @param newURL URL of the content stream
     * @param encryptionType encryption type of the URL
     */
    public void setContentStreamURLWithEncryptionType(String newURL, IConstants.CTSUrlEncryptionType encryptionType) {
        this.contentStreamURL = newURL;
        this.encryptionTypeForContentStreamURL = encryptionType;
    }

    /**
     * Set the date associated with the live stream
     *
     * @param newDate Date associated with the content stream
     */
    public void setDate(Date newDate) {
        date = newDate;
    }

}
