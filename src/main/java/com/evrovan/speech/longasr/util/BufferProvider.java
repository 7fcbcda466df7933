/*
 * Supplies an array for size elements, typed as Object so short and byte arrays share one
 * interface.
 */
package com.evrovan.speech.longasr.util;

public interface BufferProvider {
  Object acquire(int size);
}
