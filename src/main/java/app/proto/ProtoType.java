package app.proto;

/**
 * A type as read from serialized metadata; the flexible-type factories take it. Adds no members.
 */
public abstract class ProtoType {
}
