/*
 * A data holder with three public strings and an int response code that defaults to 0. toString
 * prints all four fields as labelled pairs.
 */
package tvos.tv.mds;

/**
 * Custom class for MDS authentication information
 */
public class MdsAuthInfo {

    public String baseUrl;
    public String authTimestamp;
    public String authHash;
    public int responseCode;

    @Override
    public String toString() {
        return "MdsAuthInfo() baseurl=" + this.baseUrl
               + ", auth_timestamp=" + this.authTimestamp
               + ", auth_hash=" + this.authHash
               + ", responseCode=" + this.responseCode;
    }
}
