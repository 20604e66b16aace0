/*
 * Holds the settings a client needs to join a session: session fields (`confInfo_` prefix), fields
 * for the joining user (`userInfo_` and `m_userID_` prefixes), and an error code and message. Each
 * field is set and read through its own setter and getter, with no checks, so callers can set
 * fields in any order. Two pairs of members are linked. `setUserName` writes both `userName` and
 * `userInfo_m_btUserName`, and `getUserInfo_m_strUserName` reads the second of these.
 * `getUserInfo_m_ImUserId` builds its value from `m_userID_dwUserID`. `toString` dumps a chosen
 * subset of fields, one per line.
 */
package com.prirozo.conference.domain;

import java.io.Serializable;

/**
 * ConfigBean
 * 配置参数定义.
 */
public class ConfigBean implements Serializable {

    /**
     * Fixed at 1L so that serialized instances stay readable; if fields change in an incompatible
     * way without changing this value, reading old serialized data fails during deserialization.
     */
    private static final long serialVersionUID = 1L;

    private String joinFlag;
    private String controllers;
    
    /**
     * Kept as a plain String, like the other text fields, and left out of `toString`.
     */
    private String confInfo_m_confPassword;
    private String confInfo_m_confName;
    private int confInfo_m_confFlag;
    private int confInfo_m_numberAttendee;
    private long confInfo_m_startTime;
    private long confInfo_m_durationTime;
    private int confInfo_m_serviceType;
    private String confInfo_m_confArea;
    private String confInfo_m_clusterID;
    private int confInfo_m_confSiteID;
    private String confInfo_m_hostKey;
    
    /**
     * Starts at 0, the same as the int default; it changes only through `setUserInfo_m_dwStatus`
     * and `setUserInfo_m_dwReserved`.
     */
    private int userInfo_m_dwStatus = 0;
    private int userInfo_m_dwReserved= 0;

    private String m_confID;
    private String courseNum;
    
    private String userInfo_m_userArea;
    private long userInfo_m_dwPrivilege;
    private String userInfo_m_dwRole;
    /**
     * Has no setter of its own: it is written only by `setUserName` and read only by
     * `getUserInfo_m_strUserName`, so it stays null until `setUserName` is called.
     */
    private String userInfo_m_btUserName;
    private String userName;
    private int m_userID_dwDomainID;
    private long m_userID_dwUserID;
    /**
     * The error code and message start as "" rather than null, so a caller that reads them before
     * any error is recorded gets an empty string; only an explicit `setErrorMessage(null)` or
     * `setErrorCode(null)` makes them null.
     */
    private String errorMessage = "";  //错误信息
    private String errorCode = ""; //错误代码
    
    private String m_webExtendData;
    private int userInfo_m_securityFlag; //安全策略
    private String userInfo_m_keyWord;
    /**
     * Printed directly by `toString`; otherwise only read and written through its getter and
     * setter.
     */
    private int m_IntergrateValue;  //集成校验值
    private String confInfo_m_chairName; //主持人名字
    
    public String getCourseNum() {
		return courseNum;
	}

	public void setCourseNum(String courseNum) {
		this.courseNum = courseNum;
	}
    public String getUserName() {
		return userName;
	}

	/**
	 * Writes two fields so that `getUserName` and `getUserInfo_m_strUserName` always return the
	 * same value after this call.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
		// Copies the name into the `userInfo_` field because that field has no other setter.
		this.userInfo_m_btUserName = userName;
	}
    
    /**
     * @return the m_webExtendData
     */
    public String getM_webExtendData() {
        return m_webExtendData;
    }

    /**
     * @param extendData
     *            the m_webExtendData to set
     */
    public void setM_webExtendData(String extendData) {
        m_webExtendData = extendData;
    }

    /**
     * @return the m_confID
     */
    public String getM_confID() {
        return m_confID;
    }

    /**
     * @return the confInfo_m_clusterID
     */
    public String getConfInfo_m_clusterID() {
        return confInfo_m_clusterID;
    }

    /**
     * @return the confInfo_m_confName
     */
    public String getConfInfo_m_confName() {
        return confInfo_m_confName;
    }

    /**
     * @return the confInfo_m_confPassword
     */
    public String getConfInfo_m_confPassword() {
        return confInfo_m_confPassword;
    }

    
    /**
     * @return the confInfo_m_confFlag
     */
    public int getConfInfo_m_confFlag() {
        return confInfo_m_confFlag;
    }

    /**
     * @return the confInfo_m_numberAttendee
     */
    public int getConfInfo_m_numberAttendee() {
        return confInfo_m_numberAttendee;
    }

    /**
     * @return the confInfo_m_startTime
     */
    public long getConfInfo_m_startTime() {
        return confInfo_m_startTime;
    }

    /**
     * @return the confInfo_m_durationTime
     */
    public long getConfInfo_m_durationTime() {
        return confInfo_m_durationTime;
    }

    /**
     * @return the confInfo_m_serviceType
     */
    public int getConfInfo_m_serviceType() {
        return confInfo_m_serviceType;
    }

    /**
     * @return the confInfo_m_confArea
     */
    public String getConfInfo_m_confArea() {
        return confInfo_m_confArea;
    }

    /**
     * @return the confInfo_m_confSiteID
     */
    public int getConfInfo_m_confSiteID() {
        return confInfo_m_confSiteID;
    }

    /**
     * @return the userInfo_m_strUserName
     */
    public String getUserInfo_m_strUserName() {
        // The getter name says `strUserName`, but it returns `userInfo_m_btUserName`, so it shows
        // the last value passed to `setUserName`.
        return userInfo_m_btUserName;
    }

    /**
     * @return the userInfo_m_dwRole
     */
    public String getUserInfo_m_dwRole() {
        return userInfo_m_dwRole;
    }

    public String getUserInfo_m_ImUserId() {
        // Concatenating with "" turns the long user ID into its decimal text, for example 1024L
        // becomes "1024". Before `setM_userID_dwUserID` is called it returns "0", and it never
        // returns null.
        return this.getM_userID_dwUserID()+"";
    }

    /**
     * @return the userInfo_m_dwPrivilege
     */
    public long getUserInfo_m_dwPrivilege() {
        return userInfo_m_dwPrivilege;
    }

    
    /**
     * @return the userInfo_m_userArea
     */
    public String getUserInfo_m_userArea() {
        return userInfo_m_userArea;
    }

    /**
     * @return the userInfo_m_dwStatus
     */
    public int getUserInfo_m_dwStatus() {
        return userInfo_m_dwStatus;
    }

    /**
     * @return the userInfo_m_dwReserved
     */
    public int getUserInfo_m_dwReserved() {
        return userInfo_m_dwReserved;
    }

    /**
     * @return the controllers
     */
    public String getControllers() {
        return controllers;
    }

    /**
     * @return the joinFlag
     */
    public String getJoinFlag() {
        return joinFlag;
    }
    
    public int getM_userID_dwDomainID() {
        return m_userID_dwDomainID;
    }

    public long getM_userID_dwUserID() {
        return m_userID_dwUserID;
    }

    public int getUserInfo_m_securityFlag() {
        return userInfo_m_securityFlag;
    }

    public void setUserInfo_m_securityFlag(int userInfo_m_securityFlag) {
        this.userInfo_m_securityFlag = userInfo_m_securityFlag;
    }

    public String getUserInfo_m_keyWord() {
        return userInfo_m_keyWord;
    }

    public void setUserInfo_m_keyWord(String userInfo_m_keyWord) {
        this.userInfo_m_keyWord = userInfo_m_keyWord;
    }

    /**
     * The domain part of the user ID. It is kept separately from `m_userID_dwUserID`, and neither
     * setter touches the other field.
     */
    public void setM_userID_dwDomainID(int domainID){
    	m_userID_dwDomainID = domainID;
    }
    
    /**
     * The numeric user ID. It is read by `getUserInfo_m_ImUserId` and printed twice in `toString`.
     */
    public void setM_userID_dwUserID(long userID){
    	 m_userID_dwUserID = userID;
    }

    /**
     * @param m_confid
     *            the m_confID to set
     */
    public void setM_confID(String m_confid) {
        m_confID = m_confid;
    }

    /**
     * @param confInfo_m_clusterID
     *            the confInfo_m_clusterID to set
     */
    public void setConfInfo_m_clusterID(String confInfo_m_clusterID) {
        this.confInfo_m_clusterID = confInfo_m_clusterID;
    }

    /**
     * @param confInfo_m_confName
     *            the confInfo_m_confName to set
     */
    public void setConfInfo_m_confName(String confInfo_m_confName) {
        this.confInfo_m_confName = confInfo_m_confName;
    }

    /**
     * @param confInfo_m_confPassword
     *            the confInfo_m_confPassword to set
     */
    public void setConfInfo_m_confPassword(String confInfo_m_confPassword) {
        this.confInfo_m_confPassword = confInfo_m_confPassword;
    }

    /**
     * @param confInfo_m_confFlag the confInfo_m_confFlag to set
     */
    public void setConfInfo_m_confFlag(int confInfo_m_confFlag) {
        this.confInfo_m_confFlag = confInfo_m_confFlag;
    }

    /**
     * @param confInfo_m_numberAttendee
     *            the confInfo_m_numberAttendee to set
     */
    public void setConfInfo_m_numberAttendee(int confInfo_m_numberAttendee) {
        this.confInfo_m_numberAttendee = confInfo_m_numberAttendee;
    }

    /**
     * @param confInfo_m_startTime
     *            the confInfo_m_startTime to set
     */
    public void setConfInfo_m_startTime(long confInfo_m_startTime) {
        this.confInfo_m_startTime = confInfo_m_startTime;
    }

    /**
     * @param confInfo_m_durationTime
     *            the confInfo_m_durationTime to set
     */
    public void setConfInfo_m_durationTime(long confInfo_m_durationTime) {
        this.confInfo_m_durationTime = confInfo_m_durationTime;
    }

    /**
     * @param confInfo_m_serviceType
     *            the confInfo_m_serviceType to set
     */
    public void setConfInfo_m_serviceType(int confInfo_m_serviceType) {
        this.confInfo_m_serviceType = confInfo_m_serviceType;
    }

    /**
     * @param confInfo_m_confArea
     *            the confInfo_m_confArea to set
     */
    public void setConfInfo_m_confArea(String confInfo_m_confArea) {
        this.confInfo_m_confArea = confInfo_m_confArea;
    }

    /**
     * @param confInfo_m_confSiteID
     *            the confInfo_m_confSiteID to set
     */
    public void setConfInfo_m_confSiteID(int confInfo_m_confSiteID) {
        this.confInfo_m_confSiteID = confInfo_m_confSiteID;
    }

    /**
     * @param userInfo_m_dwRole
     *            the userInfo_m_dwRole to set
     */
    public void setUserInfo_m_dwRole(String userInfo_m_dwRole) {
        this.userInfo_m_dwRole = userInfo_m_dwRole;
    }

    /**
     * @param userInfo_m_dwPrivilege
     *            the userInfo_m_dwPrivilege to set
     */
    public void setUserInfo_m_dwPrivilege(long userInfo_m_dwPrivilege) {
        this.userInfo_m_dwPrivilege = userInfo_m_dwPrivilege;
    }

    /**
     * @param userInfo_m_userArea
     *            the userInfo_m_userArea to set
     */
    public void setUserInfo_m_userArea(String userInfo_m_userArea) {
        this.userInfo_m_userArea = userInfo_m_userArea;
    }

    /**
     * @param userInfo_m_dwStatus
     *            the userInfo_m_dwStatus to set
     */
    public void setUserInfo_m_dwStatus(int userInfo_m_dwStatus) {
        this.userInfo_m_dwStatus = userInfo_m_dwStatus;
    }

    /**
     * @param userInfo_m_dwReserved
     *            the userInfo_m_dwReserved to set
     */
    public void setUserInfo_m_dwReserved(int userInfo_m_dwReserved) {
        this.userInfo_m_dwReserved = userInfo_m_dwReserved;
    }

    /**
     * @param controllers
     *            the controllers to set
     */
    public void setControllers(String controllers) {
        this.controllers = controllers;
    }

    /**
     * @param joinFlag
     *            the joinFlag to set
     */
    public void setJoinFlag(String joinFlag) {
        this.joinFlag = joinFlag;
    }

    /**
     * @return the errorMessage
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * @param errorMessage
     *            the errorMessage to set
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * @return the errorCode
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * @param errorCode the errorCode to set
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public int getM_IntergrateValue() {
        return m_IntergrateValue;
    }

    public void setM_IntergrateValue(int m_IntergrateValue) {
        this.m_IntergrateValue = m_IntergrateValue;
    }

    public String getConfInfo_m_hostKey() {
        return confInfo_m_hostKey;
    }

    public void setConfInfo_m_hostKey(String confInfo_m_hostKey) {
        this.confInfo_m_hostKey = confInfo_m_hostKey;
    }
    
    @Override
    public String toString() {
        // Builds a newline-separated dump of a subset of fields. It includes the flag, the ID, the
        // area, the duration, the user ID (twice, under two labels), the controllers and
        // `m_IntergrateValue`. It leaves out the password, host key and keyword fields.
        return "confInfo_m_confFlag = " + getConfInfo_m_confFlag()
        +"\n m_confID = " + getM_confID()
        +"\n confInfo_m_confArea = " + getConfInfo_m_confArea()
        +"\n confInfo_m_durationTime = " + getConfInfo_m_durationTime()
        +"\n m_userID_dwUserID = " + getM_userID_dwUserID()
        +"\n controllers = " + getControllers()
        +"\n userId = " + getM_userID_dwUserID()
        +"\n m_IntergrateValue = " + m_IntergrateValue;
    }

    public void setConfInfo_m_chairName(String confInfo_m_chairName) {
        this.confInfo_m_chairName = confInfo_m_chairName;
    }

    public String getConfInfo_m_chairName() {
        return confInfo_m_chairName;
    }
    
}
