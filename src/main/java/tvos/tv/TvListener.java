/*
 * Empty interface used as the element type of TvManager's per-index listener lists.
 */
package tvos.tv;

public interface TvListener {
}
