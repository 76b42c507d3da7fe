package dk.lantevik.highscore;

/**
 * States the rank data can be in while loading.
 */
enum LoadState
{
	/**
	 * A refresh in any state other than these three throws.
	 */
	dataReady,
	loading,
	failed;
}
