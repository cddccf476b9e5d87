/**
 * Interface whose single method receives an integer index from the caller.
 */
interface IndexCallback {
	public void onIndex(int index);
}
