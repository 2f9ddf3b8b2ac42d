/*
 * Holds one shared r0_2, built once at class load from d2_2.STRING, d2_2.UINT32 and 0.
 */
package app.proto;

public abstract class UintFieldInfo {
    public static final hd.r0_2 UINT_FIELD_INFO;

    static {
        UINT_FIELD_INFO = new hd.r0_2(hd.d2_2.STRING, hd.d2_2.UINT32, 0);
    }
}
