/*
 * Podcast episode player. It looks up the episode, connects through MediaPlayerHelper and starts
 * playing once the service is connected. Playback state callbacks set the play button text and
 * start or stop a once-a-second timer that moves the seek bar and the position text. The speed
 * button steps through the fixed rates and stores the choice.
 */
package com.vallenor.library;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.AbstractBasicFeedArea;
import com.vallenor.library.model.PodCast;

import java.text.DecimalFormat;

/**
 * The podcast audio player: plays the episode its extras name (church, area and entry ids)
 * through BackgroundAudioService, with play/pause, a seek bar and the playback speed, which is
 * kept in the app settings under XTRA_SPEED (as RATE.playSpeed) and synced with the user's app
 * data.
 */
public class PodCastAudioPlayerActivity extends LibAbstractActivity implements MediaPlayerHelper.MediaPlayerListener,
		View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	private static final boolean DEBUG = false;
	private static final String TAG = "PodCastAudioPlayerActivity";

	/**
	 * Settings key of the playback speed (a float, RATE_1x when unset).
	 */
	public static final String XTRA_SPEED = "com.vallenor.library.PodCastAudioPlayerActivity.XTRA_SPEED";

	/**
	 * How often the seek bar and position text are refreshed while playing.
	 */
	private static final long PROGRESS_MILLIS = 1000;

	/**
	 * The playback speeds the player offers.
	 */
	public enum RATE {
		/**
		 * The declaration order is the order the speed button steps through.
		 */
		RATE_0_75x(0.75f), RATE_1x(1f), RATE_1_25x(1.25f), RATE_1_5x(1.5f), RATE_2x(2f);

		public final float playSpeed;

		RATE(float playSpeed) {
			this.playSpeed = playSpeed;
		}
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Posts itself again after each run, so it keeps going until removeCallbacks stops it.
	 */
	private final Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {
			showProgress();
			handler.postDelayed(this, PROGRESS_MILLIS);
		}
	};
	private MediaPlayerHelper mediaPlayerHelper;
	private PodCast podCast;
	/**
	 * Stays 1x when the stored speed matches none of the rates.
	 */
	private RATE rate = RATE.RATE_1x;
	private SeekBar seekBar;
	private TextView positionView;
	private Button playButton;
	private Button speedButton;
	/**
	 * True while the user drags the seek bar, so the timer does not move the thumb under the
	 * finger.
	 */
	private boolean seeking;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_podcast_player);
		final Bundle extras = getIntent().getExtras();
		final AbstractArea area = libApplication.createChurch(extras.getString(ChurchActivity.XTRA_CHURCH_ID))
				.getAreaById(extras.getString(ChurchActivity.XTRA_AREA_ID));
		if (area instanceof AbstractBasicFeedArea) {
			podCast = (PodCast) ((AbstractBasicFeedArea<?>) area).getEntryById(extras.getString(ChurchActivity.XTRA_ENTRY_ID));
		}
		// Closes before any view is set up or any service is bound when the ids name no episode.
		if (podCast == null) {
			finish();
			return;
		}
		((TextView) findViewById(R.id.player_title)).setText(podCast.getTitle());
		seekBar = findViewById(R.id.player_seek);
		positionView = findViewById(R.id.player_position);
		playButton = findViewById(R.id.player_play);
		speedButton = findViewById(R.id.player_speed);
		seekBar.setOnSeekBarChangeListener(this);
		playButton.setOnClickListener(this);
		speedButton.setOnClickListener(this);

		final float speed = libApplication.getSettings().getFloat(XTRA_SPEED, RATE.RATE_1x.playSpeed);
		for (RATE r : RATE.values()) {
			// Exact float comparison works because the stored value was written from one of these
			// same constants.
			if (r.playSpeed == speed) {
				rate = r;
			}
		}
		showRate();

		// Binding starts playback only later, in onConnect, once the service has connected.
		mediaPlayerHelper = new MediaPlayerHelper(libApplication, this);
		mediaPlayerHelper.setCurrentActivity(this);
		mediaPlayerHelper.connectToService();
	}

	@Override
	protected void onDestroy() {
		// Stops the timer so it cannot touch the views after the activity is gone.
		handler.removeCallbacks(progressUpdater);
		if (mediaPlayerHelper != null) {
			// Null when onCreate finished early for want of an episode.
			mediaPlayerHelper.disconnectFromSever();
		}
		super.onDestroy();
	}

	@Override
	public void onConnect() {
		mediaPlayerHelper.play(podCast);
	}

	@Override
	public void updateMetadata(MediaMetadataCompat metadata) {
	}

	@Override
	public void updatePlaybackState(PlaybackStateCompat state) {
		final boolean playing = mediaPlayerHelper.isPlaying();
		playButton.setText(playing ? R.string.player_pause : R.string.player_play);
		// Removing before posting keeps a single timer chain running however often the state
		// changes.
		handler.removeCallbacks(progressUpdater);
		if (playing) {
			handler.postDelayed(progressUpdater, PROGRESS_MILLIS);
		}
		showProgress();
	}

	private void showProgress() {
		final long duration = mediaPlayerHelper.getDuration();
		final long position = mediaPlayerHelper.getPosition();
		// Both values are in ms, so the seek bar's range and progress are in ms too.
		seekBar.setMax((int) duration);
		if (!seeking) {
			seekBar.setProgress((int) position);
		}
		// Example: position 65000 ms and duration 600000 ms show "01:05 / 10:00".
		positionView.setText(DateUtils.formatElapsedTime(position / 1000) + " / " + DateUtils.formatElapsedTime(duration / 1000));
	}

	private void showRate() {
		// "0.##" drops trailing zeros: 0.75 shows as 0.75, 1.5 as 1.5 and 2 as 2.
		speedButton.setText(getString(R.string.player_speed, new DecimalFormat("0.##").format(rate.playSpeed)));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.player_play) {
			if (mediaPlayerHelper.isPlaying()) {
				mediaPlayerHelper.pause();
			} else if (!mediaPlayerHelper.play()) {
				// Nothing paused (e.g. the episode ended): it plays again.
				mediaPlayerHelper.play(podCast);
			}
		} else if (v.getId() == R.id.player_speed) {
			// The next speed, after the fastest the slowest; it is kept for every episode.
			rate = RATE.values()[(rate.ordinal() + 1) % RATE.values().length];
			// The speed is stored before it is applied, so the player keeps it even without a
			// connected service, where setSpeed does nothing.
			libApplication.getSettings().edit().putFloat(XTRA_SPEED, rate.playSpeed).apply();
			// Example: from RATE_2x (ordinal 4) the next index is (4 + 1) % 5 = 0, RATE_0_75x.
			mediaPlayerHelper.setSpeed(rate.playSpeed);
			showRate();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		seeking = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		seeking = false;
		// Seeking happens only when the drag ends, with the thumb's progress in ms.
		mediaPlayerHelper.seekTo(seekBar.getProgress());
	}
}
