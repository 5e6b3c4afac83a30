/*
 * Keeps named byte records in memory and mirrors them in one file. init replaces the memory copy
 * with the file's contents. saveRecord and deleteRecord change the map and then call write, which
 * serializes the whole map again. Records come back in insertion order because the map is a
 * LinkedHashMap. Callers always get and give copies, so they cannot change a stored record in
 * place.
 */
package com.pelreren.fw;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named records kept in one file. Every change is written to the file at once.
 * File layout (big-endian, java.io.DataOutputStream): int count, then per record its name
 * (writeUTF), int length and the bytes. The file is removed when the last record is deleted.
 */
public class RecordStore
{
  private String path;
  private LinkedHashMap<String, byte[]> records;

  public RecordStore()
  {
    this.path = null;
    this.records = new LinkedHashMap<String, byte[]>();
  }

  /**
   * Reads the records saved at path; a missing or unreadable file gives an empty store.
   */
  public void init(String path)
  {
    this.path = path;
    // The old contents are dropped even when the new file is missing.
    this.records.clear();

    File file = new File(path);
    if (file.exists() == false)
      return;

    try
    {
      DataInputStream in = new DataInputStream(new FileInputStream(file));
      try
      {
        int count = in.readInt();
        for (int i = 0; i < count; i++)
        {
          String name = in.readUTF();
          // For example, a file holding one record "a" with 3 bytes takes 14 bytes: a count of 4,
          // a name of 2+1 (UTF length plus one byte), a length of 4, and 3 data bytes.
          byte[] data = new byte[in.readInt()];
          in.readFully(data);
          this.records.put(name, data);
        }
      }
      finally
      {
        in.close();
      }
    }
    catch (IOException e)
    {
      Log.w("[RecordStore::init] " + path + " could not be read. " + e.toString());
      // A file cut short discards the records already read as well, so the store starts empty
      // instead of partial.
      this.records.clear();
    }
  }

  public boolean isRecord(String name)
  {
    return this.records.containsKey(name);
  }

  /**
   * A copy of the record, or null when there is none.
   */
  public byte[] loadRecord(String name)
  {
    byte[] data = this.records.get(name);

    return (data == null) ? null : data.clone();
  }

  /**
   * Stores the record and writes the file; returns whether the file was written.
   */
  public boolean saveRecord(String name, byte[] data)
  {
    // Stores a copy, so the caller can reuse its array. A name that already exists is overwritten
    // in place and keeps its position.
    this.records.put(name, data.clone());

    return write();
  }

  public void deleteRecord(String name)
  {
    // The file is written only when something was really removed. A missing name causes no I/O.
    if (this.records.remove(name) != null)
    {
      write();
    }
  }

  public void release()
  {
    this.records.clear();
  }

  private boolean write()
  {
    File file = new File(this.path);

    if (this.records.isEmpty())
    {
      // Gives true when there was no file, otherwise whether the delete succeeded.
      return (file.exists() == false) || file.delete();
    }

    try
    {
      // The whole file is built in memory first, so the existing file is not opened, and so not
      // truncated, until the bytes are ready.
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bos);
      out.writeInt(this.records.size());
      for (Map.Entry<String, byte[]> e : this.records.entrySet())
      {
        out.writeUTF(e.getKey());
        out.writeInt(e.getValue().length);
        out.write(e.getValue());
      }
      out.close();

      File dir = file.getParentFile();
      if (dir != null)
      {
        // Creates missing parent directories. A failure here shows up as the open below failing.
        dir.mkdirs();
      }

      FileOutputStream fos = new FileOutputStream(file);
      try
      {
        fos.write(bos.toByteArray());
      }
      finally
      {
        fos.close();
      }
    }
    catch (IOException e)
    {
      Log.w("[RecordStore::write] " + this.path + " could not be written. " + e.toString());
      return false;
    }

    return true;
  }
}
