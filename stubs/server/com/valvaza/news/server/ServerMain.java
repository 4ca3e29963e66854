/*
 * Part of the backend stand-in (see StubServer): runs it on its own, outside the app. Args: [port] [seed file];
 * -Dserver.signKey=KEY turns the check of ApiSigner's signature on.
 */
package com.valvaza.news.server;

import java.io.File;

public class ServerMain {
    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer(args.length > 1 ? StubServer.Store.load(new File(args[1])) : StubServer.Store.seed());
        s.signKey = System.getProperty("server.signKey");
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Thread.currentThread().join();
    }
}
