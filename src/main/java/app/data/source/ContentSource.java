/*
 * Declares an empty marker type with no methods to implement.
 */
package app.data.source;

public interface ContentSource {
}
