/*
 * Holds one shared r0_2, built once at class load from two d2_2.STRING values and an empty string.
 */
package app.proto;

public abstract class StringFieldInfo {
    public static final hd.r0_2 STRING_FIELD_INFO;

    static {
        STRING_FIELD_INFO = new hd.r0_2(hd.d2_2.STRING, hd.d2_2.STRING, "");
    }
}
