/*
 * Starts MainActivity in its stand-in host (see Host), runs it for a few seconds and prints which
 * screen is showing. Run with: mvn -q test-compile exec:exec@start  (-Dstart.seconds=N to change).
 */
package com.galdalia.host;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;

@RunWith(HostRunner.class)
public class Start {

	@Test
	public void run() {
		Host host = Host.start();
		host.seconds(Float.parseFloat(System.getProperty("start.seconds", "5")));
		System.out.println("Showing: " + host.screen().getClass().getSimpleName());
	}

	public static void main(String[] args) {
		if (args.length > 0)
			System.setProperty("start.seconds", args[0]);
		Result result = new JUnitCore().run(Start.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
