/*
 * Saves and loads a list as one Java-serialized object in a file. Writing serializes the whole
 * list in memory and then overwrites the file. Reading loads the whole file, deserializes it and
 * copies it into a new ArrayList. Errors never reach the caller: reads fall back to an empty list,
 * writes fail silently.
 */
package app.events;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class ObjectFileStore {

    /**
     * Always returns a non-null list; a missing file, unreadable bytes or a failed deserialization
     * give an empty one.
     */
    public static <T> ArrayList<T> readList(String filepath) {
        ArrayList<T> retList = new ArrayList<T>();
        File file = new File(filepath);
        if (!file.exists()) {
            return retList;
        }
        try {
            byte[] bytes = readBytes(filepath);
            if (bytes == null) return retList;
            ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
            ObjectInputStream ois = new ObjectInputStream(bis);
            // The stored object must be an ArrayList or a ClassCastException is thrown and caught.
            // Element types are not checked here, so a mismatch surfaces only when the caller
            // reads an element. A stored null makes addAll throw, which also yields an empty list.
            Object arrayList = ois.readObject();
            retList.addAll((ArrayList<T>) arrayList);
            ois.close();
            bis.close();
            return retList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retList;
    }

    /**
     * Memory-maps the file read-only and copies it into an array sized from the channel size. The
     * size is cast to int. Returns null on any failure.
     */
    private static byte[] readBytes(String filePath) {
        try {
            FileInputStream fis = new FileInputStream(new File(filePath));
            try {
                FileChannel fc = fis.getChannel();
                MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
                byte[] ret = new byte[(int) fc.size()];
                bb.get(ret);
                fis.close();
                return ret;
            } catch (Throwable e) {
                e.printStackTrace();
                fis.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The list is fully serialized before the file is opened, so a serialization failure leaves
     * the existing file untouched.
     */
    public static <T> void writeList(String filePath, List<T> list) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(list);
            oos.flush();
            byte[] bytes = bos.toByteArray();
            oos.close();
            bos.close();
            writeBytes(filePath, bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void writeBytes(String filePath, byte[] bytes) {
        // Empty input leaves the file untouched. A serialized list always has a stream header, so
        // writeList never hits this case.
        if (bytes == null || bytes.length == 0) return;
        try {
            // Parent folders are created first. For a path with no parent, getParentFile() is null
            // and the resulting exception is swallowed like any write error.
            new File(filePath).getParentFile().mkdirs();
            try (FileOutputStream fos = new FileOutputStream(filePath)) {
                fos.write(bytes);
            }
        } catch (Throwable e) {

        }
    }
}
