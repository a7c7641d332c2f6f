/*
 * Keeps two independent MediaPlayers, so radio and episodes start and pause separately; both play
 * paths share one reset, load and start sequence.
 */
package com.mirabex.tunekast3.controllers;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * The app's audio: one player for the radio stream, one for podcast episodes.
 */
public class AudioServiceController {

	private final MediaPlayer radioPlayer = new MediaPlayer();
	private final MediaPlayer episodePlayer = new MediaPlayer();

	public void playRadio(String url) throws IOException {
		play(radioPlayer, url);
	}

	public void playEpisode(String url) throws IOException {
		play(episodePlayer, url);
	}

	private static void play(MediaPlayer player, String url) throws IOException {
		// reset returns the player to its idle state, the only state in which setDataSource is
		// accepted, so a player can be reused for a new url. prepare blocks until the source is
		// ready, and its IOException goes to the caller.
		player.reset();
		player.setDataSource(url);
		player.prepare();
		player.start();
	}

	public boolean isRadioPlaying() {
		return radioPlayer.isPlaying();
	}

	public void pauseRadio() {
		radioPlayer.pause();
	}

	public boolean isEpisodePlaying() {
		return episodePlayer.isPlaying();
	}

	public void pauseEpisode() {
		episodePlayer.pause();
	}
}
