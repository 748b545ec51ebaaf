/*
 * Projection variance kinds, each printed by toString as its label.
 */
package typesystem;

public enum Variance
{
	IN("in"),
	OUT("out"),
	INV("");

	private final String label;

	private Variance(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}

}
