package com.raldetor.ultrabusinesscustomer.model;

/**
 * One item of an order as it is sent: P_SPDID the item id, P_SPDFLG "s", "p" or "d" for service,
 * package or deal, and P_OCNT the count. ServicesToSendDBM stores these.
 */
public class AllServicesToSend {

    private String P_SPDID;
    private String P_SPDFLG;
    private String P_OCNT;

    public AllServicesToSend(String P_SPDID, String P_SPDFLG, String P_OCNT) {
        this.P_SPDID = P_SPDID;
        this.P_SPDFLG = P_SPDFLG;
        this.P_OCNT = P_OCNT;
    }

    public String getP_SPDID() {
        return P_SPDID;
    }

    public String getP_SPDFLG() {
        return P_SPDFLG;
    }

    public String getP_OCNT() {
        return P_OCNT;
    }
}
