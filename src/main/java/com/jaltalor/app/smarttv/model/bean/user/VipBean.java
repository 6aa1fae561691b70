/*
 * Mirrors the plan list reply as info.membership_infos. Each entry carries an id, a name, the
 * current and original price, a corner mark text and a length in days. getInfo and
 * getMembership_infos may each return null when the reply leaves that level out.
 */
package com.jaltalor.app.smarttv.model.bean.user;

import java.util.List;

/**
 * VIP plans on sale: {"info":{"membership_infos":[…]}}. Prices are whole units.
 */
public class VipBean {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private List<MembershipInfosBean> membership_infos;

        public List<MembershipInfosBean> getMembership_infos() {
            return membership_infos;
        }

        public static class MembershipInfosBean {
            private String id;
            private String name;
            /**
             * price and origin_price are separate ints, so a discount is their difference; both
             * are 0 when a key is missing.
             */
            private int price;
            private int origin_price;
            private String corner_mark;
            private int valid_days;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getPrice() {
                return price;
            }

            public int getOrigin_price() {
                return origin_price;
            }

            public String getCorner_mark() {
                return corner_mark;
            }

            public int getValid_days() {
                return valid_days;
            }
        }
    }
}
