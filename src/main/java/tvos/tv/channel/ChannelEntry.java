/*
 * An empty class with no members. ChannelBase keeps a private field of this type.
 */
package tvos.tv.channel;

public class ChannelEntry {
}
