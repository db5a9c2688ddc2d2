/*
 * Input stream wrapper whose skip keeps calling the wrapped stream until n bytes are skipped. When
 * the wrapped skip returns 0, one byte is read instead, and only end of stream (read returns -1)
 * makes the result smaller than n.
 */
package com.mellerio.cache;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @Description: 保证skip跳过完整字节数的输入流
 * 
 */
public class FlushedInputStream extends FilterInputStream {
  public FlushedInputStream(InputStream inputStream) {
      super(inputStream);
  }

  @Override
  public long skip(long n) throws IOException {
      long totalBytesSkipped = 0L;
      while (totalBytesSkipped < n) {
          long bytesSkipped = in.skip(n - totalBytesSkipped);
          if (bytesSkipped == 0L) {
                int bits = read();
                if (bits < 0) {
                    break;
                }
                bytesSkipped = 1;
            }
            totalBytesSkipped += bytesSkipped;
      }
      return totalBytesSkipped;
  }
}
