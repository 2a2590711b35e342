// Stand-in for the hot-patch runtime's call result (com.meituan.robust).
package com.meituan.robust;

public class PatchProxyResult {
    public Object result;
}
