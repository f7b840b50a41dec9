/*
 * A LabelProvider that returns an empty string for both label and description.
 */
package webbridge;

public final class EmptyLabelProvider implements LabelProvider {
    @Override
    public final String getLabel() {
        return "";
    }

    @Override
    public final String getDescription() {
        return "";
    }
}
