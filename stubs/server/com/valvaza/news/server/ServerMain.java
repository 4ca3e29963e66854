/*
 * Part of the backend stand-in (see StubServer): runs it on its own, outside the app. Args: [port] [seed file].
 * It checks ApiSigner's signatures with the app's key (TaUtils, -Dvalvaza.sign_key).
 */
package com.valvaza.news.server;

import java.io.File;

public class ServerMain {
    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer(args.length > 1 ? StubServer.Store.load(new File(args[1])) : StubServer.Store.seed());
        s.signKey = com.valvaza.news.mctutils.TaUtils.getKey();
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Thread.currentThread().join();
    }
}
