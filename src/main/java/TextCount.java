/**
 * A string paired with an integer count; both fields are public and can be changed.
 */
final class TextCount {

	public String text = null;
	public int count = 0;

	public TextCount() {
	}

	public TextCount(String text, int count) {
		this.text = text;
		this.count = count;
	}
}
