/*
 * Unpacks a ZIP archive from memory into a name-to-bytes map when the archive is given, then
 * serves entries by their full path inside the archive. A slot is either unused (no map) or holds
 * every file entry, never part of them.
 */
package com.pelreren.fw;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * An archive held in memory. The archive is a plain ZIP file (any zip tool makes one); use()
 * unpacks every entry once, by its name inside the archive.
 */
public class PackFile
{
  private HashMap<String, byte[]> entries;

  public PackFile()
  {
    this.entries = null;
  }

  /**
   * Takes the archive's bytes. Null (the archive file was not found) leaves the slot unused.
   */
  public void use(byte[] data)
  {
    // Cleared first, so null data or a failed read both leave the slot unused instead of keeping
    // the older archive.
    unuse();

    if (data == null)
      return;

    HashMap<String, byte[]> map = new HashMap<String, byte[]>();

    try
    {
      ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(data));
      ZipEntry entry;
      // One buffer serves every entry. Each entry still gets its own output stream.
      byte[] buff = new byte[65536];

      while ((entry = zis.getNextEntry()) != null)
      {
        // Directory entries hold no data, so only files become names.
        if (entry.isDirectory())
          continue;

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int val;
        while ((val = zis.read(buff, 0, buff.length)) > 0)
        {
          bos.write(buff, 0, val);
        }
        // If the archive repeats a name, the later entry replaces the earlier one.
        map.put(entry.getName(), bos.toByteArray());
      }
      zis.close();
    }
    catch (IOException e)
    {
      Log.w("[PackFile::use] The archive could not be read. " + e.toString());
      // Returning before the assignment below drops the entries already read, so a corrupt archive
      // leaves nothing usable.
      return;
    }

    this.entries = map;
  }

  public void unuse()
  {
    this.entries = null;
  }

  /**
   * The entry's bytes, or null when the slot is unused or the archive has no such entry.
   */
  public byte[] unpackData(String name)
  {
    if (this.entries == null)
      return null;

    return this.entries.get(name);
  }
}
