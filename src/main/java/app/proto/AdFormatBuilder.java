/*
 * Builder type that AdFormatMessage.l hands out, seeded with a default instance.
 */
package app.proto;

import hd.b0_2;
import hd.z_2;

public final class AdFormatBuilder extends z_2 {
    public AdFormatBuilder(b0_2 defaultInstance) {
        super(defaultInstance);
    }
}
