/*
 * Maps between names and DEST values in both directions.
 */
package lorlara.tresos.autosar2.parser;

public interface IDestMapping {
    String getDESTValue(String name);
    String getName(String destValue);
}
