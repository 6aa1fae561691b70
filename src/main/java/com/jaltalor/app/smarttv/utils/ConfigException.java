/*
 * Unchecked exception that AppConfig2 throws when a required manifest meta-data value is empty.
 */
package com.jaltalor.app.smarttv.utils;

public class ConfigException extends RuntimeException {
  public ConfigException() {
  }

  public ConfigException(String message) {
    super(message);
  }
}
