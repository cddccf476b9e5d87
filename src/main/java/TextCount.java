/**
 * A list item's text paired with the index of its icon; both fields are public and can be changed.
 */
final class TextCount {

	public String text = null;
	public int icon = 0;

	public TextCount() {
	}

	public TextCount(String text, int icon) {
		this.text = text;
		this.icon = icon;
	}
}
