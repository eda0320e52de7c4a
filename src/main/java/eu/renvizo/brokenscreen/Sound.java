/*
 * Holds a sound id and play id, both left at zero because the constructor ignores its arguments.
 */
package eu.renvizo.brokenscreen;

public class Sound {
	
	public int soundId = 0;
	public int playId = 0;
	
	public Sound(String name, int id) {
	}
	
}
