/*
 * Empty abstract subclass of hd.b0_2 that adds no members of its own.
 */
package app.proto;

public abstract class ProtoBaseMessage extends hd.b0_2 {
}
