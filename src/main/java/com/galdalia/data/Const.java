/*
 * Global tuning constants: POW_REC_TIME is ten minutes in milliseconds (10 × 60 × 1000 = 600000),
 * and the LIFE and COIN arrays come in equal-length pairs of four and five entries.
 */
package com.galdalia.data;

public class Const {

	public static final long POW_REC_TIME = 10 * 60 * 1000L;
	public static final int POWER_UNIT = 1;
	public static final int POWER_UPPER = 6;

	public static final int[] LIFEITEM = { 1, 3, 5, 10 };
	public static final int[] LIFEPRICE = { 100, 200, 300, 500 };
	public static final int[] COINITEM = { 100, 300, 500, 1000, 2000 };
	public static final int[] COINPRICE = { 2, 4, 6, 8, 10 };

	public static final int[] PROP8 = { 1500, 1, 1, 1, 1, 1 };
	public static final int[] PROP10 = { 3000, 2, 2, 2, 2, 2 };
}
