/*
 * Supplies a label and a description text through two getters.
 */
package webbridge;

public interface LabelProvider {
    String getLabel();

    String getDescription();
}
