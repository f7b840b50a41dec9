/*
 * Integer callback that also sets and reports an index.
 */
package cast.framework.impl;

public interface IntegerCallbackStub extends Callback<Integer> {
    IntegerCallbackStub setIndex(int index);

    void onIndex(int index);
}
