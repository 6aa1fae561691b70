package tvos.tv.mds;

/**
 * Custom class for MDS PlaceHolder Info
 */
public class MdsPlaceholderInfo {

    /**
     * Always returns an empty string, whatever the object holds.
     */
    @Override
    public String toString() {
    	return "";
    }
}
