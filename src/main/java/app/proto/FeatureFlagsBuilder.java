package app.proto;

import hd.b0_2;
import hd.z_2;

/**
 * Builder type that FeatureFlags.l hands out, seeded with a default instance.
 */
public final class FeatureFlagsBuilder extends z_2 {
    public FeatureFlagsBuilder(b0_2 defaultInstance) {
        super(defaultInstance);
    }
}
