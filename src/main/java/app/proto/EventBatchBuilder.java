/*
 * Builder type that EventBatch.l hands out, seeded with a default instance.
 */
package app.proto;

import hd.b0_2;
import hd.z_2;

public final class EventBatchBuilder extends z_2 {
    public EventBatchBuilder(b0_2 defaultInstance) {
        super(defaultInstance);
    }
}
