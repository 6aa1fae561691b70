package com.jaltalor.app.smarttv.model.bean.rank;

/**
 * One tab of the side bar (an album chart), from the remote config: {"id":…,"name":…}.
 */
public class SideTabCategory {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
