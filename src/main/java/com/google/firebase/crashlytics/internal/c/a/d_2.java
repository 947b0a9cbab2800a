/*
 * Singleton h_2.a_2 whose a method passes the JsonReader to h_2.t and returns that result
 * unchanged.
 */
package com.google.firebase.crashlytics.internal.c.a;

import android.util.JsonReader;

final class d_2 implements h_2.a_2 {
  private static final d_2 a = new d_2();

  private d_2() {}

  public static h_2.a_2 a() {
    return a;
  }

  @Override
  public Object a(JsonReader reader) {
    try {
      return h_2.t(reader);
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Never returns: erasure makes the cast unchecked, so checked exceptions are rethrown unwrapped.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    throw (T)throwable;
  }
}
