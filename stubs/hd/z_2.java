// Stand-in for protobuf-lite's GeneratedMessageLite.Builder (renamed hd.z_2): a builder over a default instance.
package hd;

public abstract class z_2 {
    public final b0_2 defaultInstance;

    protected z_2(b0_2 defaultInstance) {
        this.defaultInstance = defaultInstance;
    }
}
