/*
 * Describes one tracking event (the class doc calls it 埋点数据): its event type, channel, UI element
 * and resource. Callers holding only the interface get read-only access, while the nested Impl
 * adds setters for filling in a record.
 */
package com.jaltalor.app.smarttv.model.bean.subscribe;

/**
 * 类描述：埋点数据
 */
public interface EventCollection {
    /**
     * These are the expected getEventType values. Nothing here checks them, so an Impl whose
     * eventType was never set returns 0, which matches none of them.
     */
    int EVENT_TYPE_BANNER = 1, EVENT_TYPE_NAVIGATION = 2, EVENT_TYPE_CARD = 3;

    int getEventType();

    String getChannelId();

    String getUIId();

    String getUITitle();

    int getResourceType();

    String getResourceId();

    String getResourceName();


    /**
     * A plain mutable holder whose setters are not on the interface, so code given an
     * EventCollection cannot change it. Setter names use Ui where the getters use UI, for example
     * setUiId pairs with getUIId, and setUiTitle with getUITitle.
     */
    class Impl implements EventCollection {
        private int eventType;
        private String channelId;
        private String uiId;
        private String uiTitle;
        private int resourceType;
        private String resourceId;
        private String resourceName;

        @Override
        public int getEventType() {
            return eventType;
        }

        public void setEventType(int eventType) {
            this.eventType = eventType;
        }

        @Override
        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        @Override
        public String getUIId() {
            return uiId;
        }

        public void setUiId(String uiId) {
            this.uiId = uiId;
        }

        @Override
        public String getUITitle() {
            return uiTitle;
        }

        public void setUiTitle(String uiTitle) {
            this.uiTitle = uiTitle;
        }

        @Override
        public int getResourceType() {
            return resourceType;
        }

        public void setResourceType(int resourceType) {
            this.resourceType = resourceType;
        }

        @Override
        public String getResourceId() {
            return resourceId;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        @Override
        public String getResourceName() {
            return resourceName;
        }

        public void setResourceName(String resourceName) {
            this.resourceName = resourceName;
        }
    }
}
