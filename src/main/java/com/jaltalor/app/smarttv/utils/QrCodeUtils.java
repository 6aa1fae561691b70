/*
 * Renders text as a square QR code bitmap with ZXing. The text is encoded with a UTF-8 charset
 * hint into a BitMatrix of the requested size, then copied pixel by pixel into a black-and-white
 * bitmap.
 */
package com.jaltalor.app.smarttv.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class QrCodeUtils {

  /**
   * 生成二维码Bitmap
   * @param content 内容
   * @param widthAndHeight 二维码图片大小
   */
  public static Bitmap createQrCode(String content, int widthAndHeight) {
    QRCodeWriter writer = new QRCodeWriter();
    Map<EncodeHintType, String> hst = new HashMap<>();
    hst.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 设置编码的类型
    BitMatrix matrix = null;
    try {
      matrix = writer.encode(content, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hst);
    } catch (WriterException e) {
      e.printStackTrace();
      // An encoding failure returns null, so callers must check the result.
      return null;
    }

    // 以下是为这个bitMap设置颜色
    int[] pixels = new int[widthAndHeight * widthAndHeight];
    for (int y = 0; y < widthAndHeight; ++y) {
      for (int x = 0; x < widthAndHeight; ++x) {
        // Pixels are indexed row by row: with size 200, x 3 and y 2 land at 2 × 200 + 3 = 403. Set
        // modules are opaque black and all others opaque white.
        if (matrix.get(x, y)) {
          pixels[y * widthAndHeight + x] = 0xff000000;
        } else {
          pixels[y * widthAndHeight + x] = 0xffffffff;
        }
      }
    }

    // RGB_565 has no alpha channel, which these fully opaque colors do not need.
    return Bitmap.createBitmap(pixels, widthAndHeight, widthAndHeight, Bitmap.Config.RGB_565);
  }
}
