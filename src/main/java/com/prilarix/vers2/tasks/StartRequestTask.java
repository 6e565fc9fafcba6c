/*
 * Holds a news URL prefix that ends in an open lang= query parameter, plus a four-value
 * request-type enum.
 */
package com.prilarix.vers2.tasks;

public class StartRequestTask {

    public static final String NEWS_URL = "https://news.example/getNews.html?lang=";

    public enum RequestType {
        SendFinancePmLogin,
        SendGoogleLogin,
        SendBothLoginInQueue,
        DoesNotSendFinancePmLogin
    }

}
