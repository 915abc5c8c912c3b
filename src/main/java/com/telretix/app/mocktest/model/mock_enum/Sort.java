package com.telretix.app.mocktest.model.mock_enum;

/*
* Enum for sorting functionality
* */

public enum Sort {
    /**
     * Renaming a constant changes its name() and any string built from it.
     */
    low_to_high, high_to_low, newest, popularity;
}
