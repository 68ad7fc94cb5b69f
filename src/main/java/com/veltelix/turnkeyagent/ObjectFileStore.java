/*
 * Saves one Serializable object to a named file in the app's private files directory and reads it
 * back. writeObject overwrites the whole file each time. readObject returns whatever object the
 * file last held, so the caller casts the result to the type it wrote.
 */
package com.veltelix.turnkeyagent;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Utility class for working with an arbitrary serializable object file store.
 */
public final class ObjectFileStore {

  private Context context;
  private String fileName;

  public ObjectFileStore(Context context, String fileName) {
    this.context = context;
    this.fileName = fileName;
  }

  public void writeObject(Serializable serializable) throws IOException {
    FileOutputStream fileOutputStream = null;
    ObjectOutputStream objectOutputStream = null;
    try {
      File file = new File(context.getFilesDir(), fileName);
      // false truncates the file, so it holds only the latest object.
      fileOutputStream = new FileOutputStream(file, false);
      objectOutputStream = new ObjectOutputStream(fileOutputStream);
      objectOutputStream.writeObject(serializable);
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    } finally {
      // Closing the ObjectOutputStream also closes the file stream beneath it, so one close is
      // enough.
      if (objectOutputStream != null) {
        objectOutputStream.close();
      } else if (fileOutputStream != null) {
        fileOutputStream.close();
      }
    }
  }

  Object readObject() throws IOException {
    FileInputStream fileInputStream = null;
    ObjectInputStream objectInputStream = null;
    Object object = null;
    try {
      File file = new File(context.getFilesDir(), fileName);
      fileInputStream = new FileInputStream(file);
      objectInputStream = new ObjectInputStream(fileInputStream);
      object = objectInputStream.readObject();
    } catch (ClassNotFoundException | FileNotFoundException e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    } finally {
      if (objectInputStream != null) {
        objectInputStream.close();
      } else if (fileInputStream != null) {
        fileInputStream.close();
      }
    }
    return object;
  }
}
