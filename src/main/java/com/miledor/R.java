package com.miledor;

public final class R {
  private R() { }
}
