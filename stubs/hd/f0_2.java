// Stand-in for protobuf-lite's Internal.ProtobufList (renamed hd.f0_2): the list type of repeated fields.
package hd;

import java.util.List;

public interface f0_2 extends List<Object> {
}
