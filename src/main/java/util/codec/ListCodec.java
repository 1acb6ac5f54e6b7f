package util.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A list to bytes and back through Java serialization, for keeping lists in MMKV.
 */
public class ListCodec {

    /** The serialized list, or null when it can't be written (an element is not Serializable). */
    public static byte[] encode(List list) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new ArrayList(list));
        } catch (IOException e) {
            return null;
        }
        return bytes.toByteArray();
    }

    /** The object read from bytes; nothing stored (null or no bytes) or unreadable bytes give an empty list. */
    public static Object decode(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return new ArrayList();
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return new ArrayList();
        }
    }
}
