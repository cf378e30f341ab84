package com.vallenor.library.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.vallenor.library.BackgroundAudioService;
import com.vallenor.library.downloadManager.DownloadItem;

/**
 * The episode the audio service plays and the player's status, shared by the whole app. Set by
 * BackgroundAudioService, safe to set off the main thread.
 */
public class PlayingPodcastViewModel {
	/**
	 * Observers get IDLE before anything plays; the item starts unset.
	 */
	private final MutableLiveData<BackgroundAudioService.MPSTATUS> playingStatus = new MutableLiveData<>(BackgroundAudioService.MPSTATUS.IDLE);
	private final MutableLiveData<DownloadItem> playingItem = new MutableLiveData<>();

	public LiveData<BackgroundAudioService.MPSTATUS> getPlayingStatus() {
		return playingStatus;
	}

	public LiveData<DownloadItem> getPlayingItem() {
		return playingItem;
	}

	public void setPlaying(DownloadItem item, BackgroundAudioService.MPSTATUS status) {
		// postValue delivers later on the main thread. If set again before then, only the latest
		// values are seen. Item and status reach observers as separate callbacks.
		playingItem.postValue(item);
		playingStatus.postValue(status);
	}
}
