package jp.co.velsavex.Buddhahood;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
