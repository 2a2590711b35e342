/*
 * Subclass of awoa whose four methods have empty bodies; nothing in this class assigns its static
 * changeQuickRedirect field.
 */
package jaldalix.common.plugin;

import com.bytedance.mobsec.matrix.awoa;
import com.meituan.robust.ChangeQuickRedirect;

@SuppressWarnings("unused")
public class MatrixStub extends awoa {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final static void Louis() {
    }

    private final static void Bill() {

    }

    public final static void Zeoy() {

    }

    public strictfp void Francies() {
    }
}
