package app.proto;

import hd.b0_2;
import hd.z_2;

/**
 * Builder type whose constructor only forwards the given default instance to z_2.
 */
public final class ImpressionBuilder extends z_2 {
    public ImpressionBuilder(b0_2 defaultInstance) {
        super(defaultInstance);
    }
}
