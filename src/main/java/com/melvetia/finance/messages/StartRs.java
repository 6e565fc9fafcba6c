/*
 * Response to the start request, with a payment end, the latest version, a status, a paid flag and
 * a news id and link. Each is held in a boxed field, so an absent value stays null. Every getter
 * and setter pair shares one marshaler key, and in places the key differs from the field name, as
 * with Paid for isPaid and NewsURL for newsUrl.
 */
package com.melvetia.finance.messages;

import game.marshaler.Input;
import game.marshaler.Output;

public class StartRs implements IRs {
    /**
     * Only these two outcomes exist, so code that switches on status needs a branch for each of
     * them.
     */
    public enum StartStatus {
        OK,
        INVALID_USER
    }

    private String paymentEnd;
    private String lastVersion;
    private StartStatus status;
    /**
     * Boxed Boolean, so callers must handle null as well as true and false.
     */
    private Boolean isPaid;
    private Integer newsId;
    private String newsUrl;

    @Output(name = "PaymentEnd")
    public String getPaymentEnd() {
        return paymentEnd;
    }

    @Input(name = "PaymentEnd")
    public void setPaymentEnd(String paymentEnd) {
        this.paymentEnd = paymentEnd;
    }

    @Output(name = "LastVersion")
    public String getLastVersion() {
        return lastVersion;
    }

    @Input(name = "LastVersion")
    public void setLastVersion(String lastVersion) {
        this.lastVersion = lastVersion;
    }

    @Output(name = "Status")
    public StartStatus getStatus() {
        return status;
    }

    @Input(name = "Status")
    public void setStatus(StartStatus status) {
        this.status = status;
    }

    @Output(name = "Paid")
    public Boolean getPaid() {
        return isPaid;
    }

    @Input(name = "Paid")
    public void setPaid(Boolean paid) {
        isPaid = paid;
    }

    @Output(name = "NewsId")
    public Integer getNewsId() {
        return newsId;
    }

    @Input(name = "NewsId")
    public void setNewsId(Integer newsId) {
        this.newsId = newsId;
    }

    @Output(name = "NewsURL")
    public String getNewsUrl() {
        return newsUrl;
    }

    @Input(name = "NewsURL")
    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }
}
