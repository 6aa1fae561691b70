/*
 * A data holder pairing an int program type with a URL string. toString prints both as labelled
 * pairs.
 */
package tvos.tv.mds;

/**
 * Custom class for Mds OnDemand information
 */
public class MdsOndemandInfo {

    public int programType;
    public String programUrl;

    @Override
    public String toString() {
        return "MdsOndemandInfo() programType=" + this.programType
               + ", programUrl=" + this.programUrl;
    }
}
