/*
 * Holds a loaded SoundPool sound id and the stream id of its last playback.
 */
package eu.renvizo.brokenscreen;

public class SoundEntry{	
	public int soundId;
	public int streamId;
	public SoundEntry(String name, int keyCode) {			
	}
}
