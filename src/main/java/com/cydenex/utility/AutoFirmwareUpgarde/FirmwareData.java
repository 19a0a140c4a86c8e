/*
 * Holds one firmware catalogue entry. Each upper-case field name matches its JSON key, so a parser
 * that maps JSON by field name can fill it.
 */
package com.cydenex.utility.AutoFirmwareUpgarde;

/**
 * One product of the firmware catalogue, as the JSON names it.
 */
public class FirmwareData {
    private String Model;
    private String Version;
    private String Url;
    private String CfgVersion;
    private String CfgUrl;
    /**
     * Connection and file details for fetching firmware over SFTP, kept alongside the plain Url.
     */
    private String SftpServer;
    private String SftpUser;
    private String SftpPassword;
    private String SftpFwFilename;

    /**
     * Only model, url and the SFTP server, user and password have setters; the other fields keep
     * their parsed values.
     */
    public String getModel() { return Model; }
    public void setModel(String model) { Model = model; }
    public String getVersion() { return Version; }
    public String getUrl() { return Url; }
    public void setUrl(String url) { Url = url; }
    public String getCfgVersion() { return CfgVersion; }
    public String getCfgUrl() { return CfgUrl; }
    public String getSftpServer() { return SftpServer; }
    public void setSftpServer(String sftpServer) { SftpServer = sftpServer; }
    public String getSftpUser() { return SftpUser; }
    public void setSftpUser(String sftpUser) { SftpUser = sftpUser; }
    public String getSftpPassword() { return SftpPassword; }
    public void setSftpPassword(String sftpPassword) { SftpPassword = sftpPassword; }
    public String getSftpFwFilename() { return SftpFwFilename; }
}
