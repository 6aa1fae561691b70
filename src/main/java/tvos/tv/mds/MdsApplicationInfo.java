/*
 * A data holder with four public string fields. toString joins them into one labelled line,
 * printing null for any field left unset.
 */
package tvos.tv.mds;

/**
 *  Custom class for MDS Application information
 */
public class MdsApplicationInfo {

    public String groupId;
    public String squareLogo;
    public String defaultLogo;
    public String aitUrl;

    @Override
    public String toString() {
        return "MdsApplicationInfo() groupid=" + this.groupId
               + ",squreLogo=" + this.squareLogo
               + ",defaultLogo=" + this.defaultLogo
               + ",aitUrl=" + this.aitUrl;
    }
}
