// Stand-in for the hot-patch runtime's entry point (com.meituan.robust): no patch is ever installed.
package com.meituan.robust;

public class PatchProxy {

    /** No redirect is installed (and a redirect has nothing to run here), so every method runs its own body. */
    public static PatchProxyResult proxy(Object[] args, Object thiz, ChangeQuickRedirect redirect, boolean isStatic, String hash) {
        return null;
    }
}
