/*
 * Holds no state. toString returns Object's default text of class name and hash.
 */
package tvos.tv.channel.rating;

public class TVChipOpenRegion
{

	@Override
	public String toString() {
		return super.toString();
	}
}
