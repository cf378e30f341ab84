package com.vallenor.library;

/**
 * The podcast audio player. Its screen is not part of this build yet; what is here is the
 * playback speed, which is kept in the app settings under XTRA_SPEED (as RATE.playSpeed) and
 * synced with the user's app data.
 */
public class PodCastAudioPlayerActivity extends LibAbstractActivity {
	/**
	 * Settings key of the playback speed (a float, RATE_1x when unset).
	 */
	public static final String XTRA_SPEED = "com.vallenor.library.PodCastAudioPlayerActivity.XTRA_SPEED";

	/**
	 * The playback speeds the player offers.
	 */
	public enum RATE {
		RATE_0_75x(0.75f), RATE_1x(1f), RATE_1_25x(1.25f), RATE_1_5x(1.5f), RATE_2x(2f);

		public final float playSpeed;

		RATE(float playSpeed) {
			this.playSpeed = playSpeed;
		}
	}
}
