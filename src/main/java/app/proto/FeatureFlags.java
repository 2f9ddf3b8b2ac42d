/*
 * Defines a message whose field table names two flags: openglGpuEnabled_ and
 * opportunityIdPlacementValidation_. Loading the class creates the single shared DEFAULT_INSTANCE
 * and registers it with b0_2.x. All other behaviour goes through l, which turns a code into the
 * byte 1, null, the field table, a new instance, a FeatureFlagsBuilder, the default instance, or a
 * lazily created parser.
 */
package app.proto;

import hd.a0_2;
import hd.b0_2;
import hd.e1_2;

public final class FeatureFlags extends b0_2 {
    public static final FeatureFlags DEFAULT_INSTANCE;
    public static volatile a0_2 PARSER;

    static {
        DEFAULT_INSTANCE = new FeatureFlags();
        b0_2.x(FeatureFlags.class, DEFAULT_INSTANCE);
    }

    // Operation codes start at 1; code 0 is rejected.
    @Override
    public final Object l(int i) {
        if (i == 0) {
            throw null;
        }
        // For example, l(4) reaches case 3 and returns a brand-new FeatureFlags, separate from
        // DEFAULT_INSTANCE.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // The two flag names reach e1_2 in this order; swapping them changes what e1_2
                // receives.
                return new e1_2(DEFAULT_INSTANCE, "", new Object[]{"openglGpuEnabled_", "opportunityIdPlacementValidation_"});
            case 3:
                return new FeatureFlags();
            case 4:
                return new FeatureFlagsBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                a0_2 parser = PARSER;
                // The first read avoids locking once the parser exists; the second read under the
                // lock stops two racing threads from storing different parsers.
                if (parser == null) {
                    synchronized (FeatureFlags.class) {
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
