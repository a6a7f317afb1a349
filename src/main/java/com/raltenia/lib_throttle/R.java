package com.raltenia.lib_throttle;

public final class R {
  private R() {
  }

  public static final class string {
    public static final int app_name = 0x7f0a0010;

    private string() {
    }
  }
}
