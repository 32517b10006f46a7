/*
 * Wraps a token balance response from Gson; the balance is read from the result field through
 * getTokenBalance.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TokenBalance {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("result")
    @Expose
    private int result;

    public int getTokenBalance() {
        return result;
    }
}
