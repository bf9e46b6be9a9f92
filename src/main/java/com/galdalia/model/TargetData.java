package com.galdalia.model;

/**
 * One level goal read from the level file: the element kind (0-10) and how many are needed.
 */
public class TargetData {

	/**
	 * Both fields are fixed at construction. There are no setters.
	 */
	private int index;
	private int num;

	public TargetData(int kind, int num) {
		this.index = kind;
		this.num = num;
	}

	/** The element kind of this goal. */
	public int getIndex() {
		return index;
	}

	public int getNum() {
		return num;
	}
}
