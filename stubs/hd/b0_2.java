// Stand-in for protobuf-lite's GeneratedMessageLite (renamed hd.b0_2): message base and default-instance registry.
package hd;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class b0_2 {
    private static final Map<Class<?>, b0_2> DEFAULTS = new ConcurrentHashMap<>();

    /** registerDefaultInstance */
    public static void x(Class<?> type, b0_2 instance) {
        DEFAULTS.put(type, instance);
    }

    public static b0_2 defaultInstance(Class<?> type) {
        return DEFAULTS.get(type);
    }

    /** dynamicMethod: 1 is-initialised marker, 2 set it, 3 message info, 4 new instance, 5 builder, 6 default, 7 parser. */
    public abstract Object l(int op);
}
