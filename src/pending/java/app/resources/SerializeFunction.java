/*
 * Converts a message object to a byte array. It asks the message for its serialized size,
 * allocates an array of exactly that length, writes the message through an s3_2 output built over
 * the array, and returns the array. An IOException is rethrown unchecked, with the message's class
 * name in the text.
 */
package app.resources;

import com.google.android.gms.internal.cast.j0_2;
import com.google.android.gms.internal.cast.s3_2;

import java.io.IOException;

import cast.framework.impl.SerializableMessage;

import functions.ObjectFunction;

public final class SerializeFunction implements ObjectFunction {
    public static final SerializeFunction INSTANCE = new SerializeFunction();

    private SerializeFunction() {}

    @Override
    public final Object apply(Object input) {
        // The input must be a j0_2; any other type fails here with ClassCastException.
        SerializableMessage message = (j0_2) input;
        try {
            int size = message.getSerializedSize();
            // The array is sized exactly to the reported size, so the write must fill it
            // completely.
            byte[] bytes = new byte[size];
            s3_2 output = s3_2.c(bytes);
            message.writeTo(output);
            output.d();
            return bytes;
        } catch (IOException e) {
            String name = message.getClass().getName();
            // The builder is sized to the class name plus room for the fixed text around it.
            throw new RuntimeException(new StringBuilder(name.length() + 72)
                    .append("Serializing ").append(name)
                    .append(" to a byte array threw an IOException (should never happen).")
                    .toString(), e);
        }
    }
}
