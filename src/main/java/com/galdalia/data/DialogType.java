/*
 * Enumerates the dialog kinds; Data.lastType holds one of these values.
 */
package com.galdalia.data;

public enum DialogType {
	shop, login, pass, failed, addStep, addTimer, pause, help, exit, addProp1, addProp2, addProp3, addProp4, addProp5;
}
