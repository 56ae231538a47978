/*
 * Payment check reply kept flat rather than nested: result, amount and currency describe the
 * payment, and productId names the item. The int flags isMonthCard and isDot each come with a
 * text, monthSuffix and dotName.
 */
package com.fenteria.fenteria.entity;

/**
 * order/v2/doGooglePay reply. result 1 is paid; amount is whole units (30 is sent on as "30").
 */
public class GooglePayBean extends HttpBaseBean {
    private int result;
    /**
     * An int, so only whole amounts can be held here.
     */
    private int amount;
    private String currency;
    private String productId;
    private int isMonthCard;
    private String monthSuffix;
    private int isDot;
    private String dotName;

    public int getResult() {
        return result;
    }

    public int getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getProductId() {
        return productId;
    }

    public int getIsMonthCard() {
        return isMonthCard;
    }

    public String getMonthSuffix() {
        return monthSuffix;
    }

    public int getIsDot() {
        return isDot;
    }

    public String getDotName() {
        return dotName;
    }
}
