/*
 * Builder type that TimeoutConfig.l hands out, seeded with a default instance.
 */
package app.proto;

import hd.b0_2;
import hd.z_2;

public final class TimeoutConfigBuilder extends z_2 {
    public TimeoutConfigBuilder(b0_2 defaultInstance) {
        super(defaultInstance);
    }
}
