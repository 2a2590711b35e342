// Stand-in for AppLog's init config (com.bytedance.applog): holds the network client.
package com.bytedance.applog;

public class InitConfig {
    private volatile Object networkClient;

    public void setNetworkClient(Object networkClient) {
        this.networkClient = networkClient;
    }

    /** Lets a run see whether the client was dropped. */
    public Object getNetworkClient() {
        return networkClient;
    }
}
