package com.braretor.world;

/** The kinds of custom world. */
public enum CustomWorldType {
    /**
     * valueOf and name() go by these identifiers, so renaming one changes the accepted names.
     */
    NORMAL, FLAT, NETHER, END
}
