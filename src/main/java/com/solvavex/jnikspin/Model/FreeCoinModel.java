/*
 * Carries one entry of five string fields through private fields with a plain getter and setter
 * each. No conversion or checking happens, so numeric-looking values such as the coin or price
 * stay text until a caller parses them.
 */
package com.solvavex.jnikspin.Model;

public class FreeCoinModel {

     /**
      * All five fields are declared in one statement and start as null until their setters run.
      */
     private String id, freecointext, freecoin, offer_type, offer_price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFreecointext() {
        return freecointext;
    }

    public void setFreecointext(String freecointext) {
        this.freecointext = freecointext;
    }

    public String getFreecoin() {
        return freecoin;
    }

    public void setFreecoin(String freecoin) {
        this.freecoin = freecoin;
    }

    public String getOffer_type() {
        return offer_type;
    }

    public void setOffer_type(String offer_type) {
        this.offer_type = offer_type;
    }

    public String getOffer_price() {
        return offer_price;
    }

    public void setOffer_price(String offer_price) {
        this.offer_price = offer_price;
    }
}
