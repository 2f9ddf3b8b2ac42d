// Stand-in for protobuf-lite's WireFormat.FieldType (renamed hd.d2_2), the types the map fields use.
package hd;

public enum d2_2 {
    STRING,
    UINT32
}
