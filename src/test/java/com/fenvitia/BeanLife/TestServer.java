package com.fenvitia.BeanLife;

import java.io.IOException;

import shopserver.ShopServer;

/** Starts the stand-in API server once and points the app's API, image host, coupon animation and WeChat token settings at it. */
public final class TestServer {

    private static ShopServer server;

    private TestServer() {
    }

    public static synchronized ShopServer get() {
        if (server == null) {
            try {
                server = ShopServer.fromSeed();
                System.setProperty("beanlife.api.url", server.start());
                System.setProperty("beanlife.img.url", server.url());
                System.setProperty("beanlife.coupon.animation.url", server.url() + "lottie/coupon.json");
                System.setProperty("beanlife.wx.token.url", server.url() + "sns/oauth2/access_token");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }
}
