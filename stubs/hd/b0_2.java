// Stand-in for protobuf-lite's GeneratedMessageLite (renamed hd.b0_2): message base.
package hd;

public abstract class b0_2 {
    /** registerDefaultInstance: nothing here looks a default up by its class, so there is nothing to keep. */
    public static void x(Class<?> type, b0_2 instance) {
    }

    /** dynamicMethod: 1 is-initialised marker, 2 set it, 3 message info, 4 new instance, 5 builder, 6 default, 7 parser. */
    public abstract Object l(int op);
}
