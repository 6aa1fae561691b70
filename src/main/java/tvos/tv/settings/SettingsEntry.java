/*
 * An empty class with no fields or methods.
 */
package tvos.tv.settings;

public class SettingsEntry {
}
