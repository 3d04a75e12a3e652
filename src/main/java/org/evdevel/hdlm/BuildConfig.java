package org.evdevel.hdlm;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
