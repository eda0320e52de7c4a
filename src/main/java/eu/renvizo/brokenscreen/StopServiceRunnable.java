package eu.renvizo.brokenscreen;

/**
 * Runnable that stops the DelayService it was built with by calling stopSelf.
 */
class StopServiceRunnable implements Runnable {
	final DelayService service;
	StopServiceRunnable(DelayService service)
	{
		this.service=service;
	}
	@Override
	public void run() {
		
		if (service.pressLimit == 1) {
		}
		this.service.stopSelf();
	}
}
