/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package app.transfer;

public final class TransferBindings {
}
