/*
 * Response bean for an authorization-code request. It extends HttpBaseBean, so PackOkHttpUtils
 * handles it the same way as every other reply: only a code of 0 reaches onSuccess, and any other
 * code goes to onError. Beyond that shared part it carries trade data, the amount, the customer, a
 * hash, a sandbox flag, the currency, the product name and a save-type string. Every field is read
 * and written through a plain getter and setter, with no checks.
 */
package com.fenteria.fenteria.entity;

public class GetAuthCodeBean extends HttpBaseBean{

    private String AuthCode;
    private String TradeSeq;
    /**
     * An int, like CustomerId, so it reads 0 until set; every other field reads null until set.
     */
    private int Amount;
    private String FacServiceId;
    private int CustomerId;
    private String TradeType;
    private String Hash;
    private String FacTradeSeq;
    /**
     * Kept as a String rather than a boolean, so callers compare its text.
     */
    private String SandBoxMode;
    private String Currency;

    private String ProductName;

    private String InGameSaveType;

    public String getInGameSaveType() {
        return InGameSaveType;
    }

    public void setInGameSaveType(String inGameSaveType) {
        InGameSaveType = inGameSaveType;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getAuthCode() {
        return AuthCode;
    }

    public void setAuthCode(String AuthCode) {
        this.AuthCode = AuthCode;
    }

    public String getTradeSeq() {
        return TradeSeq;
    }

    public void setTradeSeq(String TradeSeq) {
        this.TradeSeq = TradeSeq;
    }

    public int getAmount() {
        return Amount;
    }

    public void setAmount(int Amount) {
        this.Amount = Amount;
    }

    public String getFacServiceId() {
        return FacServiceId;
    }

    public void setFacServiceId(String FacServiceId) {
        this.FacServiceId = FacServiceId;
    }

    public int getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(int CustomerId) {
        this.CustomerId = CustomerId;
    }

    public String getTradeType() {
        return TradeType;
    }

    public void setTradeType(String TradeType) {
        this.TradeType = TradeType;
    }

    public String getHash() {
        return Hash;
    }

    public void setHash(String Hash) {
        this.Hash = Hash;
    }

    public String getFacTradeSeq() {
        return FacTradeSeq;
    }

    public void setFacTradeSeq(String facTradeSeq) {
        FacTradeSeq = facTradeSeq;
    }

    public String getSandBoxMode() {
        return SandBoxMode;
    }

    public void setSandBoxMode(String sandBoxMode) {
        SandBoxMode = sandBoxMode;
    }

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String currency) {
        Currency = currency;
    }
}
