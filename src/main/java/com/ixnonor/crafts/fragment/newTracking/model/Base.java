package com.ixnonor.crafts.fragment.newTracking.model;

import ce.l_2;

import j9.c_2;

import proguard.annotation.Keep;

import unnamed.Home;

/**
 * Instances are compared by version and home, and the same two fields feed hashCode.
 */
@Keep
public final class Base {
    @c_2("version")
    private int version;
    @c_2("home")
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
        if (!l_2.a(home, base.home)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // For example, version 2 with a home hash of 5 gives 2 * 31 + 5 = 67.
        return version * 31 + home.hashCode();
    }

    @Override
    public String toString() {
        return "Base(version=" + version + ", home=" + home + ")";
    }
}
