package com.normelor.physics;

public class Table {

    /* table dimensions in meters */
    public static final double TABLE_LENGTH = 2.24;
    /**
     * The length is exactly twice the width: 2.24 = 2 x 1.12.
     */
    public static final double TABLE_WIDTH = 1.12;
}
