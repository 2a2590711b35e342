// Stand-in for the hot-patch runtime's redirect type (com.meituan.robust); only the type is used.
package com.meituan.robust;

public interface ChangeQuickRedirect {
}
