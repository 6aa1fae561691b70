/*
 * An empty class with no fields or methods.
 */
package tvos.tv.manager;

public class ManagerConfig {
}
