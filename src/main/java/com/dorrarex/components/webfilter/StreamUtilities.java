/*
 * Copies bytes between streams through a per-thread 8192-byte buffer, either until the source ends
 * or up to a given count, and reads single text lines through a per-thread StringBuilder. Because
 * both buffers are per-thread, concurrent callers on different threads never share them.
 * toByteArray is built on the unbounded forward, copying into a growing in-memory stream.
 * silentClose reports close failures through Debug instead of throwing them.
 */
package com.dorrarex.components.webfilter;

import com.dorrarex.components.webfilter.debug.Debug;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Class contains utility methods.
 */
public class StreamUtilities {
  /**
   * Each thread gets its own buffer, so forward calls on different threads never write into the
   * same array; only the backing array is used, never the ByteBuffer position or limit.
   */
  private static final ThreadLocal<ByteBuffer> READ_BUF = new ThreadLocal<ByteBuffer>() {
    @Override
    protected ByteBuffer initialValue() {
      // READ_BUF_SIZE is a compile-time constant, so it already holds 8192 here even though it is
      // declared below.
      return ByteBuffer.allocate(READ_BUF_SIZE);
    }
  };
  private static final int READ_BUF_SIZE = 8192;

  private static final ThreadLocal<StringBuilder> STRING_BUILDER = new ThreadLocal<StringBuilder>() {
    @Override
    protected StringBuilder initialValue() {
      return new StringBuilder(128);
    }

    // Clearing the length on every get lets readLine start empty while the grown capacity is kept
    // for the thread.
    @Override
    public StringBuilder get() {
      StringBuilder sb = super.get();
      sb.setLength(0);
      return sb;
    }
  };

  /**
   * Reads until the source returns -1; a read of zero bytes writes nothing but does not stop the
   * loop, and the result is the total count copied.
   */
  public static int forward(final InputStream from, final OutputStream to) throws IOException {
    byte[] buf = READ_BUF.get().array();
    int n;
    int size = 0;
    do {
      n = from.read(buf);
      if (n > 0) {
        to.write(buf, 0, n);
        size += n;
      }
    } while (n != -1);
    return size;
  }

  /**
   * A size of zero or below throws IllegalArgumentException; each read asks for at most min(size,
   * 8192), so a size of 10000 reads up to 8192 and then up to 1808, and an early end of stream
   * returns fewer bytes than asked.
   */
  public static int forward(final InputStream from, final OutputStream to, int size)
      throws IOException {
    if (size <= 0) {
      throw new IllegalArgumentException();
    }
    byte[] buf = READ_BUF.get().array();
    int n;
    int totalSize = 0;
    while (size > 0) {
      int read = size >= READ_BUF_SIZE ? READ_BUF_SIZE : size;
      n = from.read(buf, 0, read);
      if (n == -1) {
        // stream ended before the requested amount was read
        break;
      }
      if (n > 0) {
        to.write(buf, 0, n);
        totalSize += n;
        size -= n;
      }
    }

    return totalSize;
  }

  /**
   * A null argument does nothing, and any Exception from close is logged instead of rethrown.
   */
  public static void silentClose(final Closeable stream) {
    if (stream != null) {
      try {
        stream.close();
      } catch (Exception e) {
        Debug.print(e);
      }
    }
  }

  public static byte[] toByteArray(final InputStream from) throws IOException {
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    forward(from, os);
    return os.toByteArray();
  }

  public static String readLine(final InputStream is) throws IOException {
    // A terminator of 0 means a NUL byte also ends the line.
    return readLine(is, 0);
  }

  /**
   * Skips leading bytes up to ' ', drops trailing ones, and stops at '\n', terminator or end of stream.
   * "  ab \r\n" gives "ab". A blank line and end of stream both give null. With terminator 0, a NUL
   * byte also ends the line.
   */
  public static String readLine(final InputStream is, int terminator) throws IOException {
    StringBuilder sb = STRING_BUILDER.get();
    int ch;
    int endIndex = 0;
    while ((ch = is.read()) != '\n' && ch != terminator && ch != -1) {
      // Bytes up to ' ' are dropped only before the first visible byte; afterwards every byte is
      // kept, so " a b\t" keeps the inner space and gives "a b".
      if (endIndex != 0 || ch > ' ') {
        sb.append((char) ch);
        // endIndex marks the length just after the last byte above ' ', which is where the
        // trailing run is cut.
        if (ch > ' ') {
          endIndex = sb.length();
        }
      }
    }

    if (sb.length() != endIndex) {
      sb.setLength(endIndex);
    }
    return endIndex == 0 ? null : sb.toString();
  }
}
