// Stand-in for protobuf-lite's RawMessageInfo (renamed hd.e1_2): default instance, encoded layout, field objects.
package hd;

public final class e1_2 {
    public final b0_2 defaultInstance;
    public final Object[] objects;

    public e1_2(b0_2 defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.objects = objects;
    }
}
