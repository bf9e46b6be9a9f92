// Stands in for the payment result callback of the carrier's billing SDK (China Telecom Egame pay
// SDK). A plain stand-in written from this game's callers; it is not the SDK.
package cn.egame.terminal.paysdk;

public interface EgamePayListener {

	/** The payment went through. */
	void paySuccess();

	/** The payment failed or was cancelled; nothing was paid. */
	void payFailed();
}
