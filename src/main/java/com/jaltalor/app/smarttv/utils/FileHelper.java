/*
 * Handles line-based text file reading, whole-file writing and deletion with FileReader and
 * FileWriter. IO errors are logged through Logger and show up as a false result or as partial or
 * empty output, rather than being thrown. readFileToString builds on readLines through
 * LineCallback.
 */
package com.jaltalor.app.smarttv.utils;

import com.jaltalor.platform.utils.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 描述: 文件相关的工具类
 */
public class FileHelper {

  public static boolean writeFile(File extraFile, String content) {
    boolean success = false;
    if (content == null) {
      content = "";
    }
    BufferedWriter out = null;
    try {
      // FileWriter without append truncates the file, so null content leaves an empty file. True
      // is returned only after both write and flush succeed.
      out = new BufferedWriter(new FileWriter(extraFile));
      out.write(content);
      out.flush();
      success = true;
    } catch (IOException e) {
      Logger.v("FileHelper", "readFile()", e);
    } finally {
      if (out != null) {
        try {
          out.close();
        } catch (IOException e) {
          Logger.v("FileHelper", "readFile()", e);
        }
      }
    }
    return success;
  }

  public static String readFileToString(File extraFile) {
    final StringBuilder sb = new StringBuilder();
    readLines(extraFile, new LineCallback() {
      @Override
      public void onLine(String line) {
        // Every line, including the last, is followed by the platform line separator. A missing
        // file gives "".
        sb.append(line)
            .append(System.getProperty("line.separator"));
      }
    });
    return sb.toString();
  }

  public static void readLines(File extraFile, LineCallback callback) {
    // A missing file is logged and the callback never runs.
    if (!extraFile.exists()) {
      Logger.v("FileHelper readFile() extraFile is not exist! " + extraFile);
      return;
    }
    BufferedReader in = null;
    try {
      in = new BufferedReader(new FileReader(extraFile));
      String text;
      while ((text = in.readLine()) != null) {
        callback.onLine(text);
      }
    } catch (IOException e) {
      // An error partway through stops reading, but lines already passed to the callback stay
      // delivered.
      Logger.v("FileHelper", "readFile()", e);
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          Logger.v("FileHelper", "readFile()", e);
        }
      }
    }
  }

  public static boolean deleteFile(File file) {
    // Null or nonexistent files give false without calling delete.
    if (file == null || !file.exists()) {
      return false;
    }
    return file.delete();
  }

  public interface LineCallback {
    void onLine(String line);
  }

}
