/*
 * Gson model pairing an integer version with a Home value, each read from the JSON key named in
 * its annotation, and kept under code shrinking by @Keep. equals compares both fields, and
 * hashCode multiplies version by 31 and adds home's hash, so version 2 with a home hash of 5 gives
 * 67.
 */
package com.ixnonor.crafts.fragment.newTracking.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import proguard.annotation.Keep;

import unnamed.Home;

@Keep
public final class Base {
    @SerializedName("version")
    private int version;
    @SerializedName("home")
    private Home home;

    public final Home getHome() {
        return home;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Base)) {
            return false;
        }
        Base base = (Base) o;
        if (version != base.version) {
            return false;
        }
        if (!Objects.equals(home, base.home)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return version * 31 + home.hashCode();
    }

    @Override
    public String toString() {
        return "Base(version=" + version + ", home=" + home + ")";
    }
}
