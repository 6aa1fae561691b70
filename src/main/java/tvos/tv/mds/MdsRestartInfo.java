package tvos.tv.mds;

/**
 * Custom class for MDS Restart information
 */
public class MdsRestartInfo {

    public boolean state;
    public String mediaUrl;

    /**
     * The mediaUrl label uses a colon instead of an equals sign.
     */
    @Override
    public String toString() {

        return "MdsRestartInfo() state=" + this.state
               + ", mediaUrl:" + this.mediaUrl;
    }
}
