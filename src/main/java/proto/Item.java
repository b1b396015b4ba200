package proto;

/**
 * Entry of a Section's item list. It has no fields, so it is encoded as an empty message.
 */
public final class Item {
}
