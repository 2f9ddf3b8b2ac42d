package app.proto;

import hd.b0_2;
import hd.z_2;

/**
 * Builder type that VersionedContent.l hands out, seeded with a default instance.
 */
public final class VersionedContentBuilder extends z_2 {
    public VersionedContentBuilder(b0_2 defaultInstance) {
        super(defaultInstance);
    }
}
