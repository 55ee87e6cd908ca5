/*
 * Holds the C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.rs.englishtoChinesedictionary;

public final class Manifest {
    public final static class permission {
        public static final String C2D_MESSAGE = "com.rs.englishtoChinesedictionary.permission.C2D_MESSAGE";
    }
}
