/*
 * Defines a message type whose field table names only adFormat_. The type answers every request
 * through one method, l, keyed by an integer code. Loading the class builds the shared
 * DEFAULT_INSTANCE and registers it through b0_2.x. After that, l returns that instance, a new
 * empty instance, an AdFormatBuilder seeded from it, the field table, or a parser created on first
 * demand.
 */
package app.proto;

import hd.a0_2;
import hd.b0_2;
import hd.e1_2;

public final class AdFormatMessage extends b0_2 {
    public static final AdFormatMessage DEFAULT_INSTANCE;
    public static volatile a0_2 PARSER;

    static {
        // The instance must exist before b0_2.x is called, because the call receives it together
        // with the class.
        DEFAULT_INSTANCE = new AdFormatMessage();
        b0_2.x(AdFormatMessage.class, DEFAULT_INSTANCE);
    }

    // Operation codes start at 1; code 0 is rejected.
    @Override
    public final Object l(int i) {
        if (i == 0) {
            throw null;
        }
        // Codes shift down by one. For example, l(3) reaches case 2 and returns the field table,
        // while l(8) or any negative code ends in the default branch.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new e1_2(DEFAULT_INSTANCE, "", new Object[]{"adFormat_"});
            case 3:
                return new AdFormatMessage();
            case 4:
                return new AdFormatBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                a0_2 parser = PARSER;
                // Second check inside the lock: if two threads race here, only one a0_2 is
                // created, and the volatile field makes it visible to both.
                if (parser == null) {
                    synchronized (AdFormatMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new a0_2();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
