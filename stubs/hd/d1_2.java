// Stand-in for protobuf-lite's ProtobufArrayList (renamed hd.d1_2); d is the shared empty, unmodifiable list.
package hd;

import java.util.AbstractList;

public final class d1_2 extends AbstractList<Object> implements f0_2 {
    public static final d1_2 d = new d1_2();

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Index: " + index);
    }

    @Override
    public int size() {
        return 0;
    }
}
