/*
 * Holds a subject reply: code and msg come from BaseResult, and the private result object carries
 * a title and an Entity with separate free and paid album lists. The private fields mirror the
 * JSON keys. Callers reach both lists only through getEntity, which, like getTitle, returns null
 * when the reply had no result.
 */
package com.jaltalor.app.smarttv.model.bean.banner;

import com.jaltalor.app.smarttv.model.bean.user.BaseResult;

import java.util.List;

/**
 * A subject (topic page): {"code":10000,"result":{"title":…,"entity":{"type":…,"albums":[…],
 * "payAlbums":[…]}}}. Free albums and paid albums come in separate lists.
 */
public class GetSubject extends BaseResult {
    /**
     * Null when the reply carries no result, so each getter checks it before reaching inside.
     */
    private ResultBean result;

    public Entity getEntity() {
        return result == null ? null : result.entity;
    }

    public String getTitle() {
        return result == null ? null : result.title;
    }

    /**
     * Private, so callers never see this wrapper; the two getters above flatten it.
     */
    private static class ResultBean {
        private String title;
        private Entity entity;
    }

    public static class Entity {
        private int type;
        private List<Albums> albums;
        private List<PayAlbum> payAlbums;

        public int getType() {
            return type;
        }

        public List<Albums> getAlbums() {
            return albums;
        }

        public List<PayAlbum> getPayAlbums() {
            return payAlbums;
        }
    }

    public static class Albums {
        private String id;
        private String name;
        private String description;
        private String imgUrl;
        private int isPaid;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getIsPaid() {
            return isPaid;
        }
    }

    /**
     * An entry of the paid list: it has its own id and a separate albumId, and a title where
     * Albums has a name.
     */
    public static class PayAlbum {
        private String id;
        private String albumId;
        private String title;
        private String description;
        private String imgUrl;

        public String getId() {
            return id;
        }

        public String getAlbumId() {
            return albumId;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
