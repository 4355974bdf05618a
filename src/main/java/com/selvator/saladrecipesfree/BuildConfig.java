package com.selvator.saladrecipesfree;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
