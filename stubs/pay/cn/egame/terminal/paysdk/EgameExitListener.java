// Stands in for the exit callback of the carrier's billing SDK (China Telecom Egame pay SDK).
// A plain stand-in written from this game's callers; it is not the SDK.
package cn.egame.terminal.paysdk;

public interface EgameExitListener {

	/** The player confirmed leaving the game. */
	void exit();

	/** The player chose to stay. */
	void cancel();
}
