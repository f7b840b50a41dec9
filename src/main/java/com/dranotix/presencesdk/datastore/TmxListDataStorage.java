package com.dranotix.presencesdk.datastore;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the latest list of one kind of item in a file of the app's private storage, so a screen can show
 * what it knew last.
 */
public class TmxListDataStorage<T extends Serializable> {

    private final Context context;
    private final Class<T> type;

    public TmxListDataStorage(Context context, Class<T> type) {
        this.context = context.getApplicationContext();
        this.type = type;
    }

    /** The list last stored under the file name, or null when there is none (or it is unreadable). */
    public List<T> getLatestKnownDataFromLocalFile(String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            List<T> items = new ArrayList<>();
            for (Object item : (List<?>) in.readObject()) {
                items.add(type.cast(item));
            }
            return items;
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            return null;
        }
    }

    /** Stores the list under the file name, replacing what was there; false when it could not be written. */
    public boolean storeLatestDataToLocalFile(List<T> items, String fileName) {
        try (ObjectOutputStream out = new ObjectOutputStream(
                new FileOutputStream(new File(context.getFilesDir(), fileName)))) {
            out.writeObject(new ArrayList<>(items));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void deleteFile(String fileName) {
        new File(context.getFilesDir(), fileName).delete();
    }
}
