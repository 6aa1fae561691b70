/*
 * A data holder with an ordered flag and two counts. Unset values read false and 0 in toString's
 * labelled output.
 */
package tvos.tv.mds.episodes;

public class MdsMoreEpisodesGroupInfo {
    
    public boolean ordered;
    public int numOfItems;
    public int relatedNum;
    
    @Override
    public String toString() {    
        return "MdsMoreEpisodesGroupInfo() ordered="+ this.ordered
            + ", numOfItems="+ this.numOfItems
            + ", relatedNum="+ this.relatedNum;
    }
}
