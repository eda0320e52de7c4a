// Stand-in for the Millennial Media ad SDK (an ad service, not rebuilt). There is no ad network
// here, so every request tells its listener that no ad came.
package com.millennialmedia;

import android.view.ViewGroup;

public class InlineAd {
	public interface InlineListener {
		void onRequestSucceeded(InlineAd ad);

		void onRequestFailed(InlineAd ad, InlineErrorStatus status);

		void onClicked(InlineAd ad);

		void onResize(InlineAd ad, int width, int height);

		void onResized(InlineAd ad, int width, int height, boolean toOriginalSize);

		void onExpanded(InlineAd ad);

		void onCollapsed(InlineAd ad);

		void onAdLeftApplication(InlineAd ad);
	}

	public static class AdSize {
		/**
		 * Carries no size here; the real BANNER is 320 by 50.
		 */
		public static final AdSize BANNER = new AdSize();
	}

	public static class InlineAdMetadata {
		public void setAdSize(AdSize adSize) {
		}
	}

	public static class InlineErrorStatus {
		private final String description;

		InlineErrorStatus(String description) {
			this.description = description;
		}

		@Override
		public String toString() {
			return "InlineErrorStatus: " + description;
		}
	}

	private InlineListener listener;

	public static InlineAd createInstance(String placementId, ViewGroup container) throws MMException {
		return new InlineAd();
	}

	public void setListener(InlineListener listener) {
		this.listener = listener;
	}

	/**
	 * Calls back at once on the caller's thread; the real SDK answers after a network request.
	 */
	public void request(InlineAdMetadata metadata) {
		if (listener != null)
			listener.onRequestFailed(this, new InlineErrorStatus("no ad available"));
	}
}
