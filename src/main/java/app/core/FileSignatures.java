/*
 * Maps lowercase file extensions to fixed five-byte patterns and back. A static block fills one
 * HashMap that both lookups share: getSignature goes from an extension to its pattern, and
 * getExtension finds the extension whose pattern equals the given bytes element by element. The
 * patterns are the class's own codes and are not read from file headers.
 */
package app.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class FileSignatures
{
  public static final byte[] BMP_SIGNATURE;
  private static final byte[] GP3_SIGNATURE = { 1, 0, 0, 0, 1 };
  public static final byte[] GIF_SIGNATURE;
  public static final byte[] JPEG_SIGNATURE;
  public static final byte[] JPG_SIGNATURE;
  private static final byte[] MKV_SIGNATURE = { 1, 0, 1, 0, 0 };
  private static final byte[] MP4_SIGNATURE = { 1, 0, 0, 1, 0 };
  public static final byte[] PNG_SIGNATURE;
  private static HashMap<String, byte[]> SIGNATURES_BY_EXT;
  private static final byte[] TS_SIGNATURE;
  private static final byte[] WEBM_SIGNATURE;
  public static final byte[] WEBP_SIGNATURE;
  
  /**
   * Every pattern is five bytes long and no two are equal, so each pattern maps back to exactly
   * one extension.
   */
  static
  {
    WEBM_SIGNATURE = new byte[] { 1, 0, 0, 1, 1 };
    TS_SIGNATURE = new byte[] { 1, 0, 1, 0, 1 };
    SIGNATURES_BY_EXT = new HashMap<>();
    byte[] bytes = new byte[5];
    bytes[4] = 1;
    JPG_SIGNATURE = bytes;
    bytes = new byte[5];
    bytes[3] = 1;
    JPEG_SIGNATURE = bytes;
    bytes = new byte[5];
    bytes[3] = 1;
    bytes[4] = 1;
    GIF_SIGNATURE = bytes;
    bytes = new byte[5];
    bytes[2] = 1;
    PNG_SIGNATURE = bytes;
    bytes = new byte[5];
    bytes[2] = 1;
    bytes[4] = 1;
    BMP_SIGNATURE = bytes;
    bytes = new byte[5];
    bytes[2] = 1;
    bytes[3] = 1;
    bytes[4] = 1;
    WEBP_SIGNATURE = bytes;
    SIGNATURES_BY_EXT.put("jpg", JPG_SIGNATURE);
    SIGNATURES_BY_EXT.put("jpeg", JPEG_SIGNATURE);
    SIGNATURES_BY_EXT.put("gif", GIF_SIGNATURE);
    SIGNATURES_BY_EXT.put("png", PNG_SIGNATURE);
    SIGNATURES_BY_EXT.put("bmp", BMP_SIGNATURE);
    SIGNATURES_BY_EXT.put("webp", WEBP_SIGNATURE);
    SIGNATURES_BY_EXT.put("3gp", GP3_SIGNATURE);
    SIGNATURES_BY_EXT.put("mp4", MP4_SIGNATURE);
    SIGNATURES_BY_EXT.put("webm", WEBM_SIGNATURE);
    SIGNATURES_BY_EXT.put("mkv", MKV_SIGNATURE);
    SIGNATURES_BY_EXT.put("ts", TS_SIGNATURE);
  }
  
  /**
   * HashMap iteration order is unspecified, but because the patterns are distinct, at most one can
   * match. Example: {0,0,1,0,0} passes the length check only for five-byte entries and matches
   * only PNG_SIGNATURE, so the result is "png". A null signature throws, and an unknown pattern
   * returns null.
   */
  public static String getExtension(byte[] signature)
  {
    Iterator<String> iterator = SIGNATURES_BY_EXT.keySet().iterator();
    while (iterator.hasNext())
    {
      String extension = iterator.next();
      byte[] known = SIGNATURES_BY_EXT.get(extension);
      if (known.length == signature.length)
      {
        int i = 0;
        while (i < known.length)
        {
          if (known[i] != signature[i]) {
            break;
          }
          i += 1;
        }
        // i reaches the full length only when no element differed and the loop never hit the
        // break.
        if (i == known.length) {
          return extension;
        }
      }
    }
    return null;
  }
  
  /**
   * The extension is lowercased with the default locale, so "JPG" finds the same pattern as "jpg".
   * A null extension throws, and an unknown one returns null. The stored array itself is returned.
   */
  public static byte[] getSignature(String extension)
  {
    return SIGNATURES_BY_EXT.get(extension.toLowerCase(Locale.getDefault()));
  }
}
