/*
 * A data holder for a service's id, name, logo, AIT URL and enhance flag. toString prints all five
 * as labelled pairs.
 */
package tvos.tv.mds;

public class MdsServiceInfo {
    public int serviceId;
    public String name;
    public String logo;
    public String aitUrl;
    public boolean enhance;

    @Override
    public String toString() {
        return "MdsServiceInfo() serId=" + this.serviceId
               + ", name=" + this.name
               + ", logo=" + this.logo
               + ", aiturl=" + this.aitUrl
               + ", enhance=" + this.enhance;
    }
}
