/*
 * EventRecord.l creates it from EventRecord's default instance, which it passes on to z_2.
 */
package app.proto;

import hd.b0_2;
import hd.z_2;

public final class EventRecordBuilder extends z_2 {
    public EventRecordBuilder(b0_2 defaultInstance) {
        super(defaultInstance);
    }
}
