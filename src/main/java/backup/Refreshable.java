/*
 * Single-method contract whose refresh call takes no arguments and returns nothing.
 */
package backup;

public interface Refreshable {
    void refresh();
}
