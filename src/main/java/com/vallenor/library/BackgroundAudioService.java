/*
 * Drives one MediaPlayer through the state held in status. play() sets BUFFERING on the main
 * thread, looks up the episode's stored record on the records executor, picks the local file or
 * the URL, and posts back to prepare(). onPrepared() then builds the notification, and resume()
 * starts playback. pause(), seekTo(), completion and errors move the state on, and stop() with
 * release() tears it down. Every database write goes through the one records executor, so saves
 * and playing-flag resets land in the order they were issued. setStatus() publishes each change to
 * the view model and to every registered helper.
 */
package com.vallenor.library;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.tonyodev.fetch2.Status;
import com.vallenor.library.downloadManager.DownloadItem;
import com.vallenor.library.downloadManager.DownloadManager;
import com.vallenor.library.fragment.alerts.AlertsNotificationUtils;
import com.vallenor.library.model.PodCast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Plays one episode's audio, from its downloaded file when there is one, else from its URL, and
 * goes on while the app is in the background (a started, foreground service with the media
 * notification). Screens bind to it through MediaPlayerHelper. The episode's DownloadItem is the
 * playing one while it is loaded and keeps its play progress (in ms); the status and the item
 * also go to the app's PlayingPodcastViewModel. Called on the main thread.
 */
public class BackgroundAudioService extends Service implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	private static final boolean DEBUG = false;
	private static final String TAG = "BackgroundAudioService";

	private static final int NOTIFICATION_ID = 7301;
	/**
	 * While playing, the progress is kept this often.
	 */
	private static final long SAVE_PROGRESS_MILLIS = 10000;

	/**
	 * BUFFERING lasts from play() until resume() runs after onPrepared(). STOPPED follows
	 * completion, an error or a failed data source, and IDLE is only the state before the first
	 * play.
	 */
	public enum MPSTATUS {
		IDLE, BUFFERING, STARTED, PAUSED, STOPPED
	}

	public class LocalBinder extends Binder {
		BackgroundAudioService getService() {
			return BackgroundAudioService.this;
		}
	}

	private final IBinder binder = new LocalBinder();
	private final List<MediaPlayerHelper> helpers = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Keeps the records' changes in the order they were made.
	 */
	private final ExecutorService records = Executors.newSingleThreadExecutor();
	/**
	 * Reposts itself, so once resume() posts it the progress is saved every ten seconds until
	 * pause() or release() removes it.
	 */
	private final Runnable progressSaver = new Runnable() {
		@Override
		public void run() {
			saveProgress();
			handler.postDelayed(this, SAVE_PROGRESS_MILLIS);
		}
	};
	private LibApplication app;
	private DownloadManager downloadManager;
	private MediaPlayer player;
	private DownloadItem item;
	private MediaMetadataCompat metadata;
	private MPSTATUS status = MPSTATUS.IDLE;
	private long startPosition;
	private Notification notification;

	@Override
	public void onCreate() {
		super.onCreate();
		app = (LibApplication) getApplication();
		downloadManager = app.getDownloadManager();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		release(false);
		super.onDestroy();
	}

	void addHelper(MediaPlayerHelper helper) {
		helpers.add(helper);
	}

	void removeHelper(MediaPlayerHelper helper) {
		helpers.remove(helper);
	}

	/**
	 * Plays the episode from where it was left; one that is loaded already goes on.
	 */
	void play(PodCast podCast) {
		final String url = podCast.getAudioURL();
		// item is set only in prepare(), so these two checks match only once the lookup has come
		// back.
		if (item != null && item.getUrl().equals(url) && (status == MPSTATUS.STARTED || status == MPSTATUS.BUFFERING)) {
			return;
		}
		if (item != null && item.getUrl().equals(url) && status == MPSTATUS.PAUSED) {
			resume();
			return;
		}
		// Passed true because the records task below resets the playing flags itself and then
		// marks the new episode.
		release(true);
		// Set before the lookup starts, because its URI is the token the posted callback compares
		// to tell whether this request is still the latest.
		metadata = new MediaMetadataCompat.Builder()
				.putString(MediaMetadataCompat.METADATA_KEY_TITLE, podCast.getTitle())
				.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, podCast.getAuthorName())
				.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, url)
				.build();
		final String churchId = podCast.getChurch().getId();
		final String areaId = podCast.getAreaId();
		final String itemId = podCast.getId();
		final String title = podCast.getTitle();
		setStatus(MPSTATUS.BUFFERING);
		records.execute(() -> {
			DownloadItem stored = downloadManager.getItem(url);
			// Resumes from the stored progress only while the record is in progress, e.g. a stored
			// 90000 ms starts 1 min 30 s in; anything else starts at 0.
			final long position = stored != null && stored.isPlayInProgress() ? stored.getPlayProgress() : 0;
			// The local file is used only when its download completed and the file still exists;
			// otherwise the episode streams from its URL.
			final String source = stored != null && stored.getDownloadStatus() == Status.COMPLETED.getValue()
					&& stored.getLocalFile().exists() ? stored.getLocalFile().getPath() : url;
			// Reset first, then mark this one playing, so exactly one record is flagged; a reset
			// queued by an earlier stop runs before both because the executor keeps order.
			downloadManager.resetPlayingItems();
			// With no record yet, the duration is stored as -1 and a new record is created by this
			// call.
			downloadManager.restoreDownloadStatus(stored, url, churchId, areaId, itemId, title, true,
					stored != null ? stored.getPlayDuration() : -1, position, new Date());
			stored = downloadManager.getItem(url);
			final DownloadItem playing = stored;
			handler.post(() -> {
				if (url.equals(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI))) {
					prepare(playing, source, position);
				}
			});
		});
	}

	private void prepare(DownloadItem playing, String source, long position) {
		// Goes on only while still buffering and with no player, so a stop in between, or the
		// second result of a repeated play() of the same url, is ignored.
		if (status != MPSTATUS.BUFFERING || player != null) {
			return;
		}
		item = playing;
		startPosition = position;
		player = new MediaPlayer();
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		try {
			player.setDataSource(source);
			// Returns at once; onPrepared() or onError() follows on the main looper, where the
			// player was created.
			player.prepareAsync();
		} catch (IOException e) {
			Log.w(TAG, "can't play " + source, e);
			stop();
			return;
		}
		setStatus(MPSTATUS.BUFFERING);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (startPosition > 0) {
			player.seekTo((int) startPosition);
		}
		// Makes the service started as well as bound, so it keeps running when the screens unbind;
		// resume() then puts it in the foreground.
		startService(new Intent(this, BackgroundAudioService.class));
		final Intent playerIntent = new Intent(this, PodCastAudioPlayerActivity.class);
		final Bundle arguments = new Bundle();
		arguments.putString(ChurchActivity.XTRA_CHURCH_ID, item.getChurchId());
		arguments.putString(ChurchActivity.XTRA_AREA_ID, item.getAreaId());
		arguments.putString(ChurchActivity.XTRA_ENTRY_ID, item.getItemId());
		// Request code 0 with FLAG_UPDATE_CURRENT means each new episode's extras replace the
		// previous ones in the same pending intent.
		notification = new NotificationCompat.Builder(this, AlertsNotificationUtils.MEDIA_CHANNEL)
				.setSmallIcon(R.drawable.ic_notification_icon)
				.setContentTitle(item.getTitle())
				.setContentIntent(PendingIntent.getActivity(this, 0, playerIntent.putExtras(arguments), PendingIntent.FLAG_UPDATE_CURRENT))
				.build();
		resume();
	}

	/**
	 * Goes on with the paused episode, at the speed the player screen keeps.
	 */
	void resume() {
		// Does nothing without a player (the lookup is still running, or after a stop) or when
		// already playing.
		if (player == null || status == MPSTATUS.STARTED) {
			return;
		}
		player.start();
		startForeground(NOTIFICATION_ID, notification);
		// Applied after start() because setSpeed() does nothing on a paused player; the stored
		// speed is read each time, so a change made while paused takes effect here.
		setSpeed(app.getSettings().getFloat(PodCastAudioPlayerActivity.XTRA_SPEED, PodCastAudioPlayerActivity.RATE.RATE_1x.playSpeed));
		setStatus(MPSTATUS.STARTED);
		handler.postDelayed(progressSaver, SAVE_PROGRESS_MILLIS);
	}

	void pause() {
		if (status != MPSTATUS.STARTED) {
			return;
		}
		player.pause();
		handler.removeCallbacks(progressSaver);
		saveProgress();
		stopForeground(false);
		setStatus(MPSTATUS.PAUSED);
	}

	void seekTo(long position) {
		// Not allowed while buffering, before the player is prepared; helpers are told directly
		// because the status does not change.
		if (player != null && status != MPSTATUS.BUFFERING) {
			player.seekTo((int) position);
			saveProgress();
			notifyHelpers();
		}
	}

	/**
	 * Changing the speed of a paused player would start it: the speed applies while playing.
	 */
	void setSpeed(float speed) {
		if (player != null && player.isPlaying()) {
			player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		saveProgress();
		stop();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.w(TAG, "playback error " + what + "/" + extra);
		stop();
		// true marks the error handled, so MediaPlayer does not also call onCompletion().
		return true;
	}

	private void stop() {
		// Released first so that item is already null when STOPPED is published.
		release(false);
		stopForeground(true);
		stopSelf();
		setStatus(MPSTATUS.STOPPED);
	}

	/**
	 * Lets the player go; the episode is no longer the playing one unless it is replaced at once.
	 */
	private void release(boolean replaced) {
		handler.removeCallbacks(progressSaver);
		if (player != null) {
			// Only a prepared player gives a valid duration and position.
			if (status == MPSTATUS.STARTED || status == MPSTATUS.PAUSED) {
				saveProgress();
			}
			player.release();
			player = null;
		}
		if (item != null && !replaced) {
			// Queued behind any pending save, which writes playing as true, so the reset is the
			// last write.
			records.execute(downloadManager::resetPlayingItems);
		}
		item = null;
	}

	/**
	 * Keeps how far the episode was played in its DownloadItem.
	 */
	private void saveProgress() {
		if (item == null || player == null) {
			return;
		}
		// item and the player's values are taken now on the main thread, because by the time the
		// task runs the player may be released.
		final DownloadItem saved = item;
		final long duration = player.getDuration();
		final long position = player.getCurrentPosition();
		records.execute(() -> downloadManager.restoreDownloadStatus(null, saved.getUrl(), saved.getChurchId(),
				saved.getAreaId(), saved.getItemId(), saved.getTitle(), true, duration, position, new Date()));
	}

	private void setStatus(MPSTATUS status) {
		this.status = status;
		// item is null while the lookup runs and after a stop, so the view model receives null
		// then.
		app.getPlayingPodcastViewModel().setPlaying(item, status);
		notifyHelpers();
	}

	private void notifyHelpers() {
		for (MediaPlayerHelper helper : new ArrayList<>(helpers)) {
			helper.onStateChanged();
		}
	}

	MediaMetadataCompat getMetadata() {
		return metadata;
	}

	long getDuration() {
		return player != null && status != MPSTATUS.BUFFERING ? player.getDuration() : 0;
	}

	long getPosition() {
		return player != null && status != MPSTATUS.BUFFERING ? player.getCurrentPosition() : 0;
	}

	PlaybackStateCompat getPlaybackState() {
		final int state;
		switch (status) {
			case BUFFERING:
				state = PlaybackStateCompat.STATE_BUFFERING;
				break;
			case STARTED:
				state = PlaybackStateCompat.STATE_PLAYING;
				break;
			case PAUSED:
				state = PlaybackStateCompat.STATE_PAUSED;
				break;
			case STOPPED:
				state = PlaybackStateCompat.STATE_STOPPED;
				break;
			default:
				state = PlaybackStateCompat.STATE_NONE;
		}
		return new PlaybackStateCompat.Builder().setState(state, getPosition(), 1f).build();
	}
}
