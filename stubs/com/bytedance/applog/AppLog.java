// Stand-in for AppLog (com.bytedance.applog): the config AppLog was started with.
package com.bytedance.applog;

public class AppLog {
    private static final InitConfig INIT_CONFIG = new InitConfig();

    public static InitConfig getInitConfig() {
        return INIT_CONFIG;
    }
}
