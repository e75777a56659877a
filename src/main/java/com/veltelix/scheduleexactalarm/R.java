package com.veltelix.scheduleexactalarm;

public final class R {
  private R() {}
}
