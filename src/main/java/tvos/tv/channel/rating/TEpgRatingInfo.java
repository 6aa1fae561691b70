package tvos.tv.channel.rating;

/**
 * Filled by the native layer; no Java code reads its fields.
 */
public class TEpgRatingInfo {
}
