package com.jaltalor.app.smarttv.model.bean.user;

import android.graphics.Bitmap;

/**
 * A created QR code: the Base64 image and the session id that its status is polled with. The
 * bitmap is decoded on the device and never comes from JSON.
 */
public class LoginQrCodeData extends BaseResult {
    private QrCode result;

    public boolean success() {
        return hasSuccess() && result != null;
    }

    public QrCode getResult() {
        return result;
    }

    public static class QrCode {
        private String qrCode;
        private String sid;
        private transient Bitmap bitmap;

        public String getQrCode() {
            return qrCode;
        }

        public String getSid() {
            return sid;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }
}
