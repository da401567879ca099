package com.drarevik.material.network;

/**
 * BaseCallBack posts this on status 402, and it carries no data.
 */
public class TrialExpiredEvent {

    /*
    event triggered when server responses 402 and the trial period has expired
     */

    public TrialExpiredEvent() {

    }

}
