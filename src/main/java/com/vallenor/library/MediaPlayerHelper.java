package com.vallenor.library;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.vallenor.library.model.PodCast;

/**
 * A screen's connection to BackgroundAudioService: it controls the episode the service plays and
 * tells its listener what the service plays and how (on the main thread).
 */
public class MediaPlayerHelper {
	private static final boolean DEBUG = false;
	private static final String TAG = "MediaPlayerHelper";

	public interface MediaPlayerListener {
		/**
		 * The service is connected: it can be told to play.
		 */
		void onConnect();

		void updateMetadata(MediaMetadataCompat metadata);

		void updatePlaybackState(PlaybackStateCompat state);
	}

	private final LibApplication app;
	private final MediaPlayerListener listener;
	private LibAbstractActivity activity;
	private BackgroundAudioService service;
	private PlaybackStateCompat state;
	private boolean bound;

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			// The cast holds only for the LocalBinder of a bind in this process; the helper then
			// calls the service object directly.
			service = ((BackgroundAudioService.LocalBinder) binder).getService();
			// The helper is registered before the listener hears onConnect, because the listener
			// may tell the service to play from there.
			service.addHelper(MediaPlayerHelper.this);
			listener.onConnect();
			// This hands the listener the current metadata and state at once, so the screen does
			// not wait for the next change.
			onStateChanged();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Only the service is dropped; bound stays true, so disconnectFromSever still unbinds.
			service = null;
		}
	};

	public MediaPlayerHelper(LibApplication app, MediaPlayerListener listener) {
		this.app = app;
		this.listener = listener;
	}

	/**
	 * The activity whose lifetime the connection shares.
	 */
	public void setCurrentActivity(LibAbstractActivity activity) {
		this.activity = activity;
	}

	public void connectToService() {
		// bound holds what bindService returned, so after a failed bind the next call tries again.
		if (!bound) {
			bound = activity.bindService(new Intent(app, BackgroundAudioService.class), connection, Context.BIND_AUTO_CREATE);
		}
	}

	public void disconnectFromSever() {
		if (bound) {
			if (service != null) {
				service.removeHelper(this);
				service = null;
			}
			// Unbinds through the same activity that bound, so setCurrentActivity must not change
			// it while bound.
			activity.unbindService(connection);
			bound = false;
		}
	}

	/**
	 * Called by the service when what it plays or how changes.
	 */
	void onStateChanged() {
		// Needs a connected service. The state is kept so that isPlaying() and isPaused() answer
		// without asking the service.
		state = service.getPlaybackState();
		listener.updateMetadata(service.getMetadata());
		listener.updatePlaybackState(state);
	}

	/**
	 * Playing, or about to play.
	 */
	public boolean isPlaying() {
		return state != null && (state.getState() == PlaybackStateCompat.STATE_PLAYING || state.getState() == PlaybackStateCompat.STATE_BUFFERING);
	}

	public boolean isPaused() {
		return state != null && state.getState() == PlaybackStateCompat.STATE_PAUSED;
	}

	/**
	 * Goes on with the paused episode.
	 *
	 * @return false when nothing was paused
	 */
	public boolean play() {
		if (service == null || !isPaused()) {
			return false;
		}
		service.resume();
		return true;
	}

	public void play(PodCast podCast) {
		if (service != null) {
			service.play(podCast);
		}
	}

	public void pause() {
		if (service != null) {
			service.pause();
		}
	}

	public void seekTo(long position) {
		if (service != null) {
			service.seekTo(position);
		}
	}

	public void setSpeed(float speed) {
		if (service != null) {
			service.setSpeed(speed);
		}
	}

	/**
	 * In ms; 0 while nothing is ready to play.
	 */
	public long getPosition() {
		return service != null ? service.getPosition() : 0;
	}

	public long getDuration() {
		return service != null ? service.getDuration() : 0;
	}
}
