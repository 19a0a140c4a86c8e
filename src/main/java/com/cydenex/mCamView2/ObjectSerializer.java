/*
 * Turns a Serializable object into Base64 text of its Java serialization, and turns such text back
 * into an object, so an object can be kept as a string value.
 */
package com.cydenex.mCamView2;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Java serialization to and from a string, for keeping objects in preferences.
 */
public class ObjectSerializer {
    public static String serialize(Serializable obj) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream here flushes its buffered data into bytes, which must happen before
        // toByteArray is read below.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(obj);
        }
        // NO_WRAP keeps the text on one line, and deserialize decodes with the same flag.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    public static Object deserialize(String str) throws IOException {
        // A missing or empty string gives null instead of an exception.
        if (str == null || str.isEmpty())
            return null;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (ClassNotFoundException e) {
            // A class that cannot be found is wrapped, so callers handle only IOException.
            throw new IOException(e);
        }
    }
}
