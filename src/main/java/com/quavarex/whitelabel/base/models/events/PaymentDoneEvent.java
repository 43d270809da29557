/*
 * Records a finished payment: server-side and other transaction ids, amount, success flag, status
 * code, purpose, and whether it came through a redirection flow.
 */
package com.quavarex.whitelabel.base.models.events;

@SuppressWarnings("unused")
public class PaymentDoneEvent {
    public String srvrSideTrxId;
    public String paymentId;
    public int amount;
    public boolean status = false;
    public int statusCode = 0;
    public String purpose;
    public boolean redirectionFlow = false;
    public String pid;

    /**
     * Copies all eight arguments into the fields as given, without validating them, so the field
     * defaults for status, statusCode and redirectionFlow are always replaced here.
     */
    public PaymentDoneEvent(String srvrSideTrxId, String paymentId, int amount, boolean status, int statusCode, String purpose, boolean redirectionFlow, String pid) {
        this.srvrSideTrxId = srvrSideTrxId;
        this.paymentId = paymentId;
        this.amount = amount;
        this.status = status;
        this.statusCode = statusCode;
        this.purpose = purpose;
        this.redirectionFlow = redirectionFlow;
        this.pid = pid;
    }
}
